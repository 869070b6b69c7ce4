/*
 * Immutable pair of a remote git repository's URI and its authentication settings.
 */
package com.e1c.g5rt.server.repomanager.domain;

import java.net.URI;

import lombok.Value;

/**
 * Удаленный git репозиторий.
 */
@Value
public class RemoteRepository {
    URI uri;
    AuthSettings authSettings;
}
