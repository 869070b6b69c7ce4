/*
 * Names by its id the access key to delete from the repository the base request identifies.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на удаление ключа доступа.
 */
@Getter
public class DeleteKeyRequest extends RepositoryRequest {

    private final String keyId;

    public DeleteKeyRequest(RepositoryId repositoryId, String keyId) {
        super(repositoryId);
        this.keyId = keyId;
    }
}
