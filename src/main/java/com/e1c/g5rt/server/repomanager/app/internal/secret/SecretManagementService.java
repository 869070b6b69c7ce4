/*
 * Handles encrypt and decrypt requests by first running full validation of the request for the
 * named operation and then handing it to the delegate registered for its algorithm. Both
 * operations follow the same path and return the delegate's Mono as it is. An unsupported
 * algorithm throws RepoManagerSecretException before any Mono is returned.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret;

import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.RepoManagerSecretException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretService;
import com.e1c.g5rt.server.repomanager.app.api.secret.spi.SecretManagementDelegate;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationLevel;
import com.e1c.g5rt.server.validation.api.ValidationRegistry;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

/**
 * Реализация уровня приложения для операций шифрования/дешифрования.
 */
@Service("RepoManager.SecretManagementService")
public class SecretManagementService implements SecretService {

    @Autowired
    private SecretManagementRegistry managementRegistry;

    @Autowired
    private ValidationRegistry validator;

    @Override
    public Mono<EncryptResult> encrypt(EncryptRequest request) {

        // Runs before the delegate lookup, so the request is validated before its algorithm is
        // used; the operation name passed here is "encrypt".
        validateRequest(request, "encrypt");

        return findDelegate(request.getAlgorithm()).encrypt(request);
    }

    @Override
    public Mono<DecryptResult> decrypt(DecryptRequest request) {

        // Same order as encrypt, with the operation name "decrypt".
        validateRequest(request, "decrypt");

        return findDelegate(request.getAlgorithm()).decrypt(request);
    }

    /**
     * Shared by both operations; the exception gets its message as a supplier built on
     * unsupported_type, not as a ready string.
     */
    private SecretManagementDelegate findDelegate(SecretAlgorithm algorithm) {
        return managementRegistry.find(algorithm)
                .orElseThrow(() -> new RepoManagerSecretException(() -> IMessageList.Messages.unsupported_type(algorithm)));
    }

    /**
     * The context carries the request's runtime class as its type and a FULL level for both
     * operations; request must not be null, because getClass is called on it.
     */
    private void validateRequest(Object request, String operation) {
        validator.validate(
                ValidationContext.builder(request)
                        .type(request.getClass())
                        .operation(operation)
                        .level(ValidationLevel.FULL)
                        .build());
    }
}
