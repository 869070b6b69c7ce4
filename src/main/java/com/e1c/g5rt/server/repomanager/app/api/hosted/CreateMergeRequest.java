/*
 * Asks to open a merge request from the source branch into the target branch of one repository,
 * whose id comes from the base request.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на создание запроса на слияние.
 */
@Getter
public class CreateMergeRequest extends RepositoryRequest {

    private final String sourceBranch;
    private final String targetBranch;

    public CreateMergeRequest(RepositoryId repositoryId, String sourceBranch, String targetBranch) {
        super(repositoryId);
        this.sourceBranch = sourceBranch;
        this.targetBranch = targetBranch;
    }
}
