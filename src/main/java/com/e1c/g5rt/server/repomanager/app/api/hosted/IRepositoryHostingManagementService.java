package com.e1c.g5rt.server.repomanager.app.api.hosted;

import com.e1c.g5rt.server.repomanager.domain.Repository2;

import java.nio.ByteBuffer;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Сервис управления репозиториями в хостинге.
 */
public interface IRepositoryHostingManagementService {

    Mono<Void> addRepository(Repository2 repo, AddRepositoryRequest params);

    Mono<HostedRepository> getRepository(Repository2 repo, GetRepositoryRequest params);

    Flux<HostedRepository> listRepositories(Repository2 repo, ListRepositoriesRequest params);

    Mono<HostedRepository> createRepository(Repository2 repo, CreateRepositoryRequest params);

    Flux<ByteBuffer> getContent(Repository2 repo, GetContentRequest params);

    Mono<Void> deleteRepository(Repository2 repo, DeleteRepositoryRequest params);

    Mono<RepositorySettings> getSettings(Repository2 repo, GetSettingsRequest params);

    Mono<Void> addSettings(Repository2 repo, AddSettingsRequest params);

    Flux<Branch> listBranches(Repository2 repo, RepositoryRequest params);

    Mono<Branch> getBranch(Repository2 repo, GetBranchRequest params);

    Mono<Void> deleteBranch(Repository2 repo, DeleteBranchRequest params);

    Mono<Void> deleteBranches(Repository2 repo, RepositoryRequest params);

    Mono<Branch> addBranch(Repository2 repo, AddBranchRequest params);

    Flux<Commit> listCommits(Repository2 repo, RepositoryRequest params);

    Mono<Commit> getCommit(Repository2 repo, GetCommitRequest params);

    Mono<Commit> addCommit(Repository2 repo, AddCommitRequest params);

    Mono<Tag> addTag(Repository2 repo, AddTagRequest params);

    Mono<Void> deleteTag(Repository2 repo, DeleteTagRequest params);

    Flux<Key> listKeys(Repository2 repo, RepositoryRequest params);

    Mono<Key> addKey(Repository2 repo, AddKeyRequest params);

    Mono<Void> deleteKey(Repository2 repo, DeleteKeyRequest params);
}
