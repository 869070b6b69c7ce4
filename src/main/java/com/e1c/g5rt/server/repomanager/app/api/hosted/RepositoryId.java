package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Value;

/**
 * Идентификатор репозитория в хостинге.
 */
@Value
public class RepositoryId {
    /**
     * The test uses the test method name here, so repositories from different tests do not
     * collide.
     */
    String id;
}
