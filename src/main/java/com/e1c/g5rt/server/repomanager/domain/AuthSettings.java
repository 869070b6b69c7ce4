package com.e1c.g5rt.server.repomanager.domain;

import lombok.Value;

/**
 * Данные аутентификации в удаленном git репозитории.
 */
public interface AuthSettings {

    /**
     * Аутентификация по имени пользователя и паролю.
     */
    @Value
    class UserPasswordAuth implements AuthSettings {
        /**
         * Byte arrays; Lombok's equals compares their contents, not references. NoAuth has no
         * fields, so all its instances are equal.
         */
        byte[] username;
        byte[] password;
    }

    /**
     * Аутентификация по приватному SSH ключу.
     */
    @Value
    class KeyAuth implements AuthSettings {
        byte[] key;
    }

    /**
     * Без аутентификации.
     */
    @Value
    class NoAuth implements AuthSettings {
    }
}
