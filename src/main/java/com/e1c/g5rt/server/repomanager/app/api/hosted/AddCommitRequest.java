/*
 * Holds what a new commit needs: the target branch, its message and the project content as a ZIP
 * archive, plus the repository id kept in the base request.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на добавление коммита с содержимым проекта (ZIP архив) в ветку.
 */
@Getter
public class AddCommitRequest extends RepositoryRequest {

    private final String branch;
    private final String commitMessage;
    /**
     * The array is stored as passed, with no copy made here.
     */
    private final byte[] projectContent;

    public AddCommitRequest(RepositoryId repositoryId, String branch, String commitMessage, byte[] projectContent) {
        super(repositoryId);
        this.branch = branch;
        this.commitMessage = commitMessage;
        this.projectContent = projectContent;
    }
}
