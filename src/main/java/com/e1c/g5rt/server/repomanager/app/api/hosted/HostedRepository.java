/*
 * Immutable pair of a repository's id and name, compared by both.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Value;

/**
 * Репозиторий в хостинге.
 */
@Value
public class HostedRepository {
    RepositoryId id;
    String name;
}
