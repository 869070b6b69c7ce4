/*
 * Holds the encrypted bytes and the algorithm to decrypt them with; the builder's setters use the
 * with prefix.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import lombok.Builder;
import lombok.Value;

/**
 * Запрос на расшифровку секрета.
 */
@Value
@Builder(setterPrefix = "with")
public class DecryptRequest {
    byte[] secret;
    SecretAlgorithm algorithm;
}
