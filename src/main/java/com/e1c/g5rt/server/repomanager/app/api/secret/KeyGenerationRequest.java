package com.e1c.g5rt.server.repomanager.app.api.secret;

import lombok.Builder;
import lombok.Value;

/**
 * Запрос на генерацию пары ключей.
 */
@Value
@Builder
public class KeyGenerationRequest {
    SecretAlgorithm algorithm;
    /**
     * Key length in bits, e.g. 2048; if left unset, the builder gives 0 here and false for
     * encryptPrivateKey.
     */
    int keySize;
    /**
     * Зашифровать ли приватный ключ сервисом {@link SecretService}.
     */
    boolean encryptPrivateKey;
}
