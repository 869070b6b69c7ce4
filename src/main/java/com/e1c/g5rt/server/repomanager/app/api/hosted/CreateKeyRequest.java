/*
 * Asks for a new access key with this title in the repository the base request identifies.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на создание ключа доступа.
 */
@Getter
public class CreateKeyRequest extends RepositoryRequest {

    private final String title;

    public CreateKeyRequest(RepositoryId repositoryId, String title) {
        super(repositoryId);
        this.title = title;
    }
}
