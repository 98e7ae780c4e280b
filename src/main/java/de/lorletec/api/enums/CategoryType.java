package de.lorletec.api.enums;

/**
 * The type of the categories asked for
 */
public enum CategoryType {
    playlist,
    course
}
