/*
 * Immutable remote branch name together with the commit it points at.
 */
package com.e1c.g5rt.server.repomanager.app.api.remote;

import lombok.Builder;
import lombok.Value;

/**
 * Ветка удаленного репозитория.
 */
@Value
@Builder(builderMethodName = "", setterPrefix = "with")
public class RemoteBranch {
    String name;
    CommitId commitId;

    /**
     * This is the sole builder entry point, since Lombok makes none here; it presets the name.
     */
    public static RemoteBranchBuilder builder(String name) {
        return new RemoteBranchBuilder().withName(name);
    }
}
