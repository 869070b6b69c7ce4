package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Value;

/**
 * Тэг репозитория и коммит, на который он указывает.
 */
@Value
public class Tag {
    String name;
    /**
     * Commit the tag was set on, resolved from the ref when the tag was created.
     */
    String commitId;
}
