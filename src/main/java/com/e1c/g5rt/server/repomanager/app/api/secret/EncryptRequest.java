/*
 * Holds the plain bytes to encrypt and the algorithm to use, and is built through the builder.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import lombok.Builder;
import lombok.Value;

/**
 * Запрос на шифрование секрета.
 */
@Value
@Builder
public class EncryptRequest {
    byte[] secret;
    SecretAlgorithm algorithm;
}
