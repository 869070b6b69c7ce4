/*
 * Immutable commit id value.
 */
package com.e1c.g5rt.server.repomanager.app.api.remote;

import lombok.Builder;
import lombok.Value;

/**
 * Идентификатор коммита.
 */
@Value
@Builder(builderMethodName = "", setterPrefix = "with")
public class CommitId {
    String id;

    /**
     * This is the only builder entry point, since Lombok generates none here; it presets the id.
     */
    public static CommitIdBuilder builder(String id) {
        return new CommitIdBuilder().withId(id);
    }
}
