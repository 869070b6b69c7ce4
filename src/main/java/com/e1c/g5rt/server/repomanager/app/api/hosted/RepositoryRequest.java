/*
 * Base of all per-repository requests: it holds the repository id, set once through the generated
 * constructor.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Запрос к одному репозиторию хостинга.
 */
@Getter
@RequiredArgsConstructor
public class RepositoryRequest {

    private final RepositoryId repositoryId;
}
