/*
 * Identifies the repository whose settings are read; only the base request's id is carried.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

/**
 * Запрос настроек репозитория.
 */
public class GetSettingsRequest extends RepositoryRequest {

    public GetSettingsRequest(RepositoryId repositoryId) {
        super(repositoryId);
    }
}
