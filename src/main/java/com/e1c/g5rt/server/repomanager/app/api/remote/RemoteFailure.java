package com.e1c.g5rt.server.repomanager.app.api.remote;

import java.util.function.Supplier;

/**
 * Ошибка удаленного репозитория с установленной причиной.
 */
public class RemoteFailure extends RemoteException {

    /**
     * A separate subtype lets callers tell this failure apart from not-found and generic errors.
     */
    public RemoteFailure(Supplier<String> message, Throwable cause) {
        super(message, cause);
    }
}
