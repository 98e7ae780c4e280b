package de.lorletec.core.store;

import java.util.prefs.Preferences;

/**
 * The app's stored preferences
 */
public class Prefs {

    private final Preferences node;

    public Prefs(final Preferences node) {
        this.node = node;
    }

    /**
     * The project stored for the user's country, or null when none is stored
     */
    public String getCountryProject() {
        return node.get("countryProject", null);
    }
}
