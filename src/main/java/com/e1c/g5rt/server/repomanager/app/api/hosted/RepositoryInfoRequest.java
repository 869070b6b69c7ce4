package com.e1c.g5rt.server.repomanager.app.api.hosted;

/**
 * Запрос сведений о репозитории.
 */
public class RepositoryInfoRequest extends RepositoryRequest {

    public RepositoryInfoRequest(RepositoryId repositoryId) {
        super(repositoryId);
    }
}
