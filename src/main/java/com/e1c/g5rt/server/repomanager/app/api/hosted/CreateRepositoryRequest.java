/*
 * Asks to create a repository under the given id with a name and the branch it starts with; the
 * test uses project and main.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на создание репозитория с начальной веткой.
 */
@Getter
public class CreateRepositoryRequest extends RepositoryRequest {

    private final String repositoryName;
    private final String initialBranch;

    public CreateRepositoryRequest(RepositoryId repositoryId, String repositoryName, String initialBranch) {
        super(repositoryId);
        this.repositoryName = repositoryName;
        this.initialBranch = initialBranch;
    }
}
