package de.lorletec.common.utils;

/**
 * Emptiness checks
 */
public final class Empty {

    /**
     * true for null or ""
     */
    public static boolean d(final String s) {
        return s == null || s.isEmpty();
    }
}
