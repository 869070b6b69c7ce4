package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос по ссылке.
 */
@Getter
public class RefRequest extends RepositoryRequest {

    private final String ref;

    public RefRequest(RepositoryId repositoryId, String ref) {
        super(repositoryId);
        this.ref = ref;
    }
}
