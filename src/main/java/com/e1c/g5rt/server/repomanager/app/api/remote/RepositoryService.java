/*
 * Works with remote git repositories: it commits a ZIP project and pushes it, downloads an archive
 * for a ref, and lists branches, all through Reactor publishers.
 */
package com.e1c.g5rt.server.repomanager.app.api.remote;

import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;

import java.io.InputStream;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Сервис работы с удаленными git репозиториями.
 */
public interface RepositoryService {

    Mono<Void> commitAndPush(PushRequest request);

    Mono<InputStream> downloadArchive(FetchRequest request);

    Flux<RemoteBranch> listBranches(RemoteRepository remote);
}
