/*
 * Names a source and a target branch of one repository, whose id the base request holds, so the
 * two can be compared.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на сравнение веток.
 */
@Getter
public class BranchComparisonRequest extends RepositoryRequest {

    private final String sourceBranch;
    private final String targetBranch;

    public BranchComparisonRequest(RepositoryId repositoryId, String sourceBranch, String targetBranch) {
        super(repositoryId);
        this.sourceBranch = sourceBranch;
        this.targetBranch = targetBranch;
    }
}
