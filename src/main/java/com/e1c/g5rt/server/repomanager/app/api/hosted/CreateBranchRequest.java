package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на создание ветки от ссылки.
 */
@Getter
public class CreateBranchRequest extends RepositoryRequest {

    private final String branch;
    private final String ref;

    public CreateBranchRequest(RepositoryId repositoryId, String branch, String ref) {
        super(repositoryId);
        this.branch = branch;
        this.ref = ref;
    }
}
