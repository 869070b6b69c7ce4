/*
 * Identifies the repository to read; it carries only the base request's id.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

/**
 * Запрос репозитория.
 */
public class GetRepositoryRequest extends RepositoryRequest {

    public GetRepositoryRequest(RepositoryId repositoryId) {
        super(repositoryId);
    }
}
