/*
 * Runtime error for remote repository work; its message comes from a supplier that is evaluated on
 * every getMessage call.
 */
package com.e1c.g5rt.server.repomanager.app.api.remote;

import java.util.function.Supplier;

/**
 * Ошибка работы с удаленным репозиторием.
 */
public class RemoteException extends RuntimeException {

    private final transient Supplier<String> message;

    public RemoteException(Supplier<String> message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.get();
    }
}
