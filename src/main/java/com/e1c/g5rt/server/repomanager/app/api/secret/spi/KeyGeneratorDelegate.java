/*
 * Generates key pairs for a single algorithm; getSupportedAlgorithm reports which one, to be
 * matched against the algorithm carried in a KeyGenerationRequest.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret.spi;

import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;

import reactor.core.publisher.Mono;

/**
 * Реализация генерации пар ключей для одного алгоритма.
 */
public interface KeyGeneratorDelegate {

    Mono<KeyGenerationResult> generateKeys(KeyGenerationRequest request);

    SecretAlgorithm getSupportedAlgorithm();
}
