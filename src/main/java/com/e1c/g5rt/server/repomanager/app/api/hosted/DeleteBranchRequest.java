/*
 * Names one branch to delete in the repository whose id the base request holds.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на удаление ветки.
 */
@Getter
public class DeleteBranchRequest extends RepositoryRequest {

    private final String branch;

    public DeleteBranchRequest(RepositoryId repositoryId, String branch) {
        super(repositoryId);
        this.branch = branch;
    }
}
