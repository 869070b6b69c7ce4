/*
 * Names by its id the commit to read from the repository the base request identifies.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос коммита.
 */
@Getter
public class GetCommitRequest extends RepositoryRequest {

    private final String commitId;

    public GetCommitRequest(RepositoryId repositoryId, String commitId) {
        super(repositoryId);
        this.commitId = commitId;
    }
}
