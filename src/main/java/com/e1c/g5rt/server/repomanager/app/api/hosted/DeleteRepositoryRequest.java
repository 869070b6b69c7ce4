/*
 * Identifies a repository to delete and carries nothing beyond the base request's id.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

/**
 * Запрос на удаление репозитория.
 */
public class DeleteRepositoryRequest extends RepositoryRequest {

    public DeleteRepositoryRequest(RepositoryId repositoryId) {
        super(repositoryId);
    }
}
