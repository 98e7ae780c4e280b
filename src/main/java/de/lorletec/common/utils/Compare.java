package de.lorletec.common.utils;

import java.util.Objects;

/**
 * Comparisons
 */
public final class Compare {

    /**
     * Null-safe equality: two nulls are equal, null differs from ""
     */
    public static boolean b(final String x, final String y) {
        return Objects.equals(x, y);
    }
}
