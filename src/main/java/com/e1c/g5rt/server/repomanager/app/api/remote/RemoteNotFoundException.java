package com.e1c.g5rt.server.repomanager.app.api.remote;

import java.util.function.Supplier;

/**
 * Удаленный репозиторий или его ветка не найдены.
 */
public class RemoteNotFoundException extends RemoteException {

    /**
     * Catch this before RemoteException, because as a subclass it would otherwise be caught there.
     */
    public RemoteNotFoundException(Supplier<String> message, Throwable cause) {
        super(message, cause);
    }
}
