/*
 * Encrypts and decrypts for one algorithm, with the same method shapes as SecretService, so
 * results can be passed through unchanged.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret.spi;

import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;

import reactor.core.publisher.Mono;

/**
 * Реализация шифрования и расшифровки для одного алгоритма.
 */
public interface SecretManagementDelegate {

    Mono<EncryptResult> encrypt(EncryptRequest request);

    Mono<DecryptResult> decrypt(DecryptRequest request);

    /**
     * Returns a single value, so each delegate covers exactly one SecretAlgorithm; the enum holds
     * only RSA.
     */
    SecretAlgorithm getSupportedAlgorithm();
}
