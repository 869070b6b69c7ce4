/*
 * Names a remote repository and the ref to download from it, and is built through the Lombok
 * builder.
 */
package com.e1c.g5rt.server.repomanager.app.api.remote;

import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;

import lombok.Builder;
import lombok.Value;

/**
 * Запрос на скачивание ветки репозитория.
 */
@Value
@Builder
public class FetchRequest {
    RemoteRepository repository;
    String ref;
}
