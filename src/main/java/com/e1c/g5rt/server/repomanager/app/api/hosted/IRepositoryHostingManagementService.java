/*
 * Declares operations on repositories kept in a hosting: the repositories themselves, their
 * settings, branches, commits, tags and access keys. Every method takes the RepositoryHosting to
 * work with, which carries the hosting type, address and credentials, plus a request object that
 * holds the repository id and the operation's arguments. Results are Reactor Mono and Flux
 * publishers; the test waits on each one with block.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting;

import java.nio.ByteBuffer;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Сервис управления репозиториями в хостинге.
 */
public interface IRepositoryHostingManagementService {

    Mono<Void> addRepository(RepositoryHosting repo, AddRepositoryRequest params);

    Mono<HostedRepository> getRepository(RepositoryHosting repo, GetRepositoryRequest params);

    /**
     * This request has no repository id because it covers the whole hosting.
     */
    Flux<HostedRepository> listRepositories(RepositoryHosting repo, ListRepositoriesRequest params);

    Mono<HostedRepository> createRepository(RepositoryHosting repo, CreateRepositoryRequest params);

    /**
     * Content arrives as a stream of buffers; a caller joins them in order to get the whole
     * archive, as the test's content helper does.
     */
    Flux<ByteBuffer> getContent(RepositoryHosting repo, GetContentRequest params);

    Mono<Void> deleteRepository(RepositoryHosting repo, DeleteRepositoryRequest params);

    Mono<RepositorySettings> getSettings(RepositoryHosting repo, GetSettingsRequest params);

    Mono<Void> addSettings(RepositoryHosting repo, AddSettingsRequest params);

    Flux<Branch> listBranches(RepositoryHosting repo, RepositoryRequest params);

    Mono<Branch> getBranch(RepositoryHosting repo, GetBranchRequest params);

    Mono<Void> deleteBranch(RepositoryHosting repo, DeleteBranchRequest params);

    Mono<Void> deleteBranches(RepositoryHosting repo, RepositoryRequest params);

    Mono<Branch> addBranch(RepositoryHosting repo, AddBranchRequest params);

    Flux<Commit> listCommits(RepositoryHosting repo, RepositoryRequest params);

    Mono<Commit> getCommit(RepositoryHosting repo, GetCommitRequest params);

    Mono<Commit> addCommit(RepositoryHosting repo, AddCommitRequest params);

    Mono<Tag> addTag(RepositoryHosting repo, AddTagRequest params);

    Mono<Void> deleteTag(RepositoryHosting repo, DeleteTagRequest params);

    Flux<Key> listKeys(RepositoryHosting repo, RepositoryRequest params);

    Mono<Key> addKey(RepositoryHosting repo, AddKeyRequest params);

    Mono<Void> deleteKey(RepositoryHosting repo, DeleteKeyRequest params);
}
