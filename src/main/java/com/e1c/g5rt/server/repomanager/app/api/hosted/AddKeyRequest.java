/*
 * Pairs the text of a public key with a title, for the repository whose id the base request holds.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на добавление публичного ключа доступа.
 */
@Getter
public class AddKeyRequest extends RepositoryRequest {

    private final String key;
    private final String title;

    public AddKeyRequest(RepositoryId repositoryId, String key, String title) {
        super(repositoryId);
        this.key = key;
        this.title = title;
    }
}
