package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;

/**
 * Запрос на добавление тэга на ссылку: ветку, тэг или коммит.
 */
@Getter
public class AddTagRequest extends RepositoryRequest {

    private final String tag;
    /**
     * The tag is fixed to the ref's current commit; content fetched by the tag name then returns
     * that commit's snapshot.
     */
    private final String ref;

    public AddTagRequest(RepositoryId repositoryId, String tag, String ref) {
        super(repositoryId);
        this.tag = tag;
        this.ref = ref;
    }
}
