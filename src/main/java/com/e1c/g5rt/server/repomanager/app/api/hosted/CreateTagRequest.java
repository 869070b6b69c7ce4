package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на создание тэга.
 */
@Getter
public class CreateTagRequest extends RepositoryRequest {

    private final String tag;
    private final String ref;

    public CreateTagRequest(RepositoryId repositoryId, String tag, String ref) {
        super(repositoryId);
        this.tag = tag;
        this.ref = ref;
    }
}
