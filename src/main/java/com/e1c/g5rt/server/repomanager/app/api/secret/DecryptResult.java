/*
 * Holds the decrypted bytes together with the algorithm that produced them.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import lombok.Builder;
import lombok.Value;

/**
 * Расшифрованный секрет.
 */
@Value
@Builder
public class DecryptResult {
    byte[] data;
    SecretAlgorithm algorithm;
}
