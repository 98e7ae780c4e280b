package de.lorletec;

/**
 * The build flags of this flavour
 */
public final class BuildConfig {

    /**
     * The project follows the user's country, and signed-in requests carry it
     */
    public static final boolean a = true;

    /**
     * The user's branch, chain and gym choose the projects
     */
    public static final boolean b = true;
}
