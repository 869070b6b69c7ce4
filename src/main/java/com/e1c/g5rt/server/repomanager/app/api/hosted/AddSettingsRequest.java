/*
 * Pairs a repository id with the settings to store for it, a map from string keys to string
 * values.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на добавление настроек репозитория.
 */
@Getter
public class AddSettingsRequest extends RepositoryRequest {

    private final RepositorySettings settings;

    public AddSettingsRequest(RepositoryId repositoryId, RepositorySettings settings) {
        super(repositoryId);
        this.settings = settings;
    }
}
