/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.api;

import java.util.List;

/**
 * Объект не прошел валидацию.
 */
public class ValidationException extends RuntimeException {

    private final List<String> messages;

    public ValidationException(List<String> messages) {
        super(String.join(" ", messages));
        this.messages = List.copyOf(messages);
    }

    public List<String> getMessages() {
        return messages;
    }
}
