package de.lorletec;

import java.util.Locale;

/**
 * The app
 */
public class BaseLorleTecApp {

    /**
     * true while the app runs in German, the home market
     */
    public static boolean o() {
        return "de".equals(Locale.getDefault().getLanguage());
    }
}
