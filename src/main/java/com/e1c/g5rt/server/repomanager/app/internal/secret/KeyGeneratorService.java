/*
 * Generates keys by passing each request to the delegate that the registry holds for the request's
 * algorithm, and returns that delegate's Mono unchanged.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret;

import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGeneratorApi;
import com.e1c.g5rt.server.repomanager.app.api.secret.RepoManagerSecretException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.spi.KeyGeneratorDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

@Service("RepoManager.KeyGeneratorService")
public class KeyGeneratorService implements KeyGeneratorApi {

    @Autowired
    private SecretKeyGeneratorRegistry registry;

    @Override
    public Mono<KeyGenerationResult> generate(KeyGenerationRequest request) {
         // The lookup runs while the Mono is being built, so an unsupported algorithm throws
         // RepoManagerSecretException to the caller directly instead of sending an error signal in
         // the stream; a null algorithm fails the registry's argument check.
         return findGenerator(request.getAlgorithm()).generateKeys(request);
    }

    private KeyGeneratorDelegate findGenerator(SecretAlgorithm algorithm) {
        return registry.find(algorithm)
                .orElseThrow(() -> new RepoManagerSecretException(() -> IMessageList.Messages.unsupported_type(algorithm)));
    }
}
