/*
 * Encrypts and decrypts secrets asynchronously; each request names the algorithm to use.
 */
package com.e1c.g5rt.server.repomanager.app.api.secret;

import reactor.core.publisher.Mono;

/**
 * Сервис шифрования и расшифровки секретов.
 */
public interface SecretService {

    Mono<EncryptResult> encrypt(EncryptRequest request);

    Mono<DecryptResult> decrypt(DecryptRequest request);
}
