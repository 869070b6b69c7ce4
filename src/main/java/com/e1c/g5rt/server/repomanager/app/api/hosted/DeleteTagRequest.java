/*
 * Names one tag to delete in the repository whose id the base request holds.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на удаление тэга.
 */
@Getter
public class DeleteTagRequest extends RepositoryRequest {

    private final String tag;

    public DeleteTagRequest(RepositoryId repositoryId, String tag) {
        super(repositoryId);
        this.tag = tag;
    }
}
