package com.e1c.g5rt.server.repomanager.app.api.secret;

import lombok.Builder;
import lombok.Value;

/**
 * Сгенерированная пара ключей: публичный в формате OpenSSH, приватный в формате PEM.
 */
@Value
@Builder
public class KeyGenerationResult {
    /**
     * OpenSSH text bytes; the test decodes them as UTF-8 to get the key string.
     */
    byte[] publicKey;
    byte[] privateKey;
    SecretAlgorithm algorithm;
}
