/*
 * Runtime error for encryption, decryption or key generation; its message comes from a supplier
 * and is computed on every getMessage call.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import java.util.function.Supplier;

/**
 * Ошибка шифрования, расшифровки или генерации ключей.
 */
public class RepoManagerSecretException extends RuntimeException {

    private final transient Supplier<String> message;

    /**
     * Passes a null cause on, so getCause returns null for errors created through this
     * constructor.
     */
    public RepoManagerSecretException(Supplier<String> message) {
        this(message, null);
    }

    public RepoManagerSecretException(Supplier<String> message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.get();
    }
}
