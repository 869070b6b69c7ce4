package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на добавление ветки от ссылки: ветки, тэга или коммита.
 */
@Getter
public class AddBranchRequest extends RepositoryRequest {

    private final String branch;
    /**
     * The new branch points at the commit this ref resolves to; a branch made from "main" gets
     * main's head commit.
     */
    private final String ref;

    public AddBranchRequest(RepositoryId repositoryId, String branch, String ref) {
        super(repositoryId);
        this.branch = branch;
        this.ref = ref;
    }
}
