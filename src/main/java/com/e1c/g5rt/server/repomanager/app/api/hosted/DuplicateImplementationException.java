package com.e1c.g5rt.server.repomanager.app.api.hosted;

import java.util.function.Supplier;

/**
 * Для одного типа найдено более одной реализации сервиса, или не найдено ни одной.
 */
public class DuplicateImplementationException extends RuntimeException {

    /**
     * Built lazily on each getMessage call, so an unread message costs nothing; transient keeps
     * the supplier out of serialization.
     */
    private final transient Supplier<String> message;

    public DuplicateImplementationException(Supplier<String> message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.get();
    }
}
