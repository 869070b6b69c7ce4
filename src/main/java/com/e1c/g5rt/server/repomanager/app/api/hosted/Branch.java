package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Value;

/**
 * Ветка репозитория и коммит, на который она указывает.
 */
@Value
public class Branch {
    String name;
    /**
     * Id of the branch head commit, as returned by Commit.getId.
     */
    String commitId;
}
