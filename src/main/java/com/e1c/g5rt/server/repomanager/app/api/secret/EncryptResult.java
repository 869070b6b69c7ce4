/*
 * Holds the encrypted bytes and the algorithm used, and is built through the builder.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import lombok.Builder;
import lombok.Value;

/**
 * Зашифрованный секрет.
 */
@Value
@Builder
public class EncryptResult {
    byte[] secret;
    SecretAlgorithm algorithm;
}
