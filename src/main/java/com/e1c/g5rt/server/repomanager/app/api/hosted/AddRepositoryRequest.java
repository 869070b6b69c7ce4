/*
 * Pairs the repository id held by the base request with the name the repository is added under.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на добавление репозитория в хостинг.
 */
@Getter
public class AddRepositoryRequest extends RepositoryRequest {

    private final String repositoryName;

    public AddRepositoryRequest(RepositoryId repositoryId, String repositoryName) {
        super(repositoryId);
        this.repositoryName = repositoryName;
    }
}
