/*
 * Stand-in for the maker's chassis gears library, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.chassis.gears.base;

/**
 * Операции над строками.
 */
public final class GearsStrings {

    private GearsStrings() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
