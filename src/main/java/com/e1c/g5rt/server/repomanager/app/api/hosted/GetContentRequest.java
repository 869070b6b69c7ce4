package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос содержимого репозитория (ZIP архив) по ссылке: ветке, тэгу или коммиту.
 */
@Getter
public class GetContentRequest extends RepositoryRequest {

    /**
     * Branch name, tag name or commit id; a branch name yields the content of its latest commit.
     */
    private final String ref;

    public GetContentRequest(RepositoryId repositoryId, String ref) {
        super(repositoryId);
        this.ref = ref;
    }
}
