/*
 * Contract for producing a key pair of a given bit size for a chosen algorithm.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret;

import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;

import java.security.KeyPair;

public interface KeyPairProvider {

    KeyPair generateKeyPair(int bits, SecretAlgorithm algorithm);
}
