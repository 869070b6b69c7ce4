/*
 * Entry point for generating key pairs; the result arrives as a Mono.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import reactor.core.publisher.Mono;

/**
 * Сервис генерации пар ключей.
 */
public interface KeyGeneratorApi {

    Mono<KeyGenerationResult> generate(KeyGenerationRequest request);
}
