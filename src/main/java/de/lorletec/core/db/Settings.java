package de.lorletec.core.db;

import de.lorletec.common.utils.Empty;

/**
 * The user's settings as the app keeps them
 */
public class Settings {

    /**
     * The account
     */
    public final Account d = new Account();

    private final User user = new User();
    private final Profile profile = new Profile();
    private final AppConfig config = new AppConfig();

    /**
     * The user
     */
    public User C() {
        return user;
    }

    /**
     * The profile
     */
    public Profile B() {
        return profile;
    }

    /**
     * The app config
     */
    public AppConfig q() {
        return config;
    }

    public static class User {
        /** branch */
        public String b;
        /** nominated project */
        public String f;
        /** chain project */
        public String g;
        /** gym project */
        public String h;
        /** course project */
        public String e0;
        /** course level */
        public int f0;

        /**
         * The project of the user's branch: the gym where set, else the chain
         */
        public String g() {
            return Empty.d(h) ? g : h;
        }

        /**
         * The shop project of the user's branch: the chain where set, else the gym
         */
        public String d() {
            return Empty.d(g) ? h : g;
        }
    }

    public static class Profile {
        /** country code */
        public String D;
    }

    public static class AppConfig {
        public boolean hasOwnShop;
        public boolean isCountryAllowed;
    }

    public static class Account {
        /** the contract, null while there is none */
        public Contract C;

        /**
         * The account has a contract
         */
        public boolean z() {
            return C != null;
        }
    }

    public static class Contract {
        /** project of the own shop */
        public String p;
        /** the app lets the user shop in the own shop of the branch */
        public boolean ownShop;

        /**
         * The contract lets the user shop in the own shop of the branch
         */
        public boolean a() {
            return ownShop;
        }
    }
}
