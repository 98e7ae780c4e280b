package de.lorletec;

import java.util.Locale;

/**
 * The app of this flavour
 */
public class LorleTecApp extends BaseLorleTecApp {

    /**
     * The app's language
     */
    public static String B() {
        return Locale.getDefault().getLanguage();
    }
}
