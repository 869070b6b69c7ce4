/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.api;

/**
 * Нарушенное правило валидации и его сообщение.
 */
public final class ValidationResult {

    private final String message;

    public ValidationResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
