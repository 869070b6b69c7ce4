/*
 * Names the branch to read from the repository the base request identifies; the service answers
 * with a Branch.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос ветки репозитория.
 */
@Getter
public class GetBranchRequest extends RepositoryRequest {

    private final String branch;

    public GetBranchRequest(RepositoryId repositoryId, String branch) {
        super(repositoryId);
        this.branch = branch;
    }
}
