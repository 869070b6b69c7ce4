package com.e1c.g5rt.server.repomanager.domain;

import lombok.Value;

/**
 * Данные аутентификации в хостинге репозиториев.
 */
public interface HostingAuthSettings {

    /**
     * Аутентификация по токену доступа.
     */
    @Value
    class TokenAuthSettings implements HostingAuthSettings {
        /**
         * An empty token is rejected by validation before any provider is called.
         */
        String token;
    }
}
