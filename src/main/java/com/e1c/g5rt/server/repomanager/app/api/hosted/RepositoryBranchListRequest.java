package com.e1c.g5rt.server.repomanager.app.api.hosted;

/**
 * Запрос списка веток репозитория.
 */
public class RepositoryBranchListRequest extends RepositoryRequest {

    public RepositoryBranchListRequest(RepositoryId repositoryId) {
        super(repositoryId);
    }
}
