package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Value;

/**
 * Публичный ключ доступа к репозиторию.
 */
@Value
public class Key {
    /**
     * Id assigned by the hosting; lookups and deletion use it, not the key text.
     */
    String id;
    String title;
    String key;
}
