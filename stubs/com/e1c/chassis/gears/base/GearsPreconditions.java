/*
 * Stand-in for the maker's chassis gears library, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.chassis.gears.base;

/**
 * Проверки аргументов.
 */
public final class GearsPreconditions {

    private GearsPreconditions() {
    }

    /**
     * @throws IllegalArgumentException с текстом {@code message}, если {@code expression} ложно
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
