/*
 * Names by its id the access key to read from the repository the base request identifies.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос ключа доступа.
 */
@Getter
public class GetKeyRequest extends RepositoryRequest {

    private final String keyId;

    public GetKeyRequest(RepositoryId repositoryId, String keyId) {
        super(repositoryId);
        this.keyId = keyId;
    }
}
