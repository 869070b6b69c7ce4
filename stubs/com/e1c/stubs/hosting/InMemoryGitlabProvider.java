/*
 * Stand-in for a GitLab hosting server, which can't be had here: it keeps repositories, their
 * settings, branches, commits with their project content, tags and keys in memory and does each
 * operation on them. It checks no token.
 */
package com.e1c.stubs.hosting;

import com.e1c.g5rt.server.repomanager.app.api.hosted.AddBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddSettingsRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Branch;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Commit;
import com.e1c.g5rt.server.repomanager.app.api.hosted.CreateRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetContentRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetSettingsRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.HostedRepository;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Key;
import com.e1c.g5rt.server.repomanager.app.api.hosted.ListRepositoriesRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryId;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositorySettings;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Tag;
import com.e1c.g5rt.server.repomanager.app.api.hosted.spi.HostingServiceProvider;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting.HostingType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Хостинг GitLab, хранящий репозитории в памяти.
 */
@Component
public class InMemoryGitlabProvider implements HostingServiceProvider {

    /**
     * Репозитории по адресу хостинга и идентификатору.
     */
    private final Map<String, Hosted> repositories = new LinkedHashMap<>();
    private int keyCounter;

    @Override
    public HostingType getHostingType() {
        return HostingType.GITLAB;
    }

    @Override
    public Mono<Void> addRepository(RepositoryHosting repo, AddRepositoryRequest params) {
        return call(() -> {
            create(repo, params.getRepositoryId(), params.getRepositoryName());
            return null;
        });
    }

    @Override
    public Mono<HostedRepository> getRepository(RepositoryHosting repo, GetRepositoryRequest params) {
        return call(() -> find(repo, params).toHostedRepository());
    }

    @Override
    public Flux<HostedRepository> listRepositories(RepositoryHosting repo, ListRepositoriesRequest params) {
        return list(() -> repositories.entrySet().stream()
                .filter(entry -> entry.getKey().startsWith(repo.getHostingAddress() + '#'))
                .map(entry -> entry.getValue().toHostedRepository())
                .collect(Collectors.toList()));
    }

    @Override
    public Mono<HostedRepository> createRepository(RepositoryHosting repo, CreateRepositoryRequest params) {
        return call(() -> {
            Hosted hosted = create(repo, params.getRepositoryId(), params.getRepositoryName());
            hosted.branches.put(params.getInitialBranch(), null);
            return hosted.toHostedRepository();
        });
    }

    @Override
    public Flux<ByteBuffer> getContent(RepositoryHosting repo, GetContentRequest params) {
        return list(() -> {
            Hosted hosted = find(repo, params);
            String commitId = hosted.resolve(params.getRef());
            return commitId == null ? List.of() : List.of(ByteBuffer.wrap(hosted.contents.get(commitId)));
        });
    }

    @Override
    public Mono<Void> deleteRepository(RepositoryHosting repo, DeleteRepositoryRequest params) {
        return call(() -> {
            find(repo, params);
            repositories.remove(key(repo, params.getRepositoryId()));
            return null;
        });
    }

    @Override
    public Mono<RepositorySettings> getSettings(RepositoryHosting repo, GetSettingsRequest params) {
        return call(() -> new RepositorySettings(Map.copyOf(find(repo, params).settings)));
    }

    @Override
    public Mono<Void> addSettings(RepositoryHosting repo, AddSettingsRequest params) {
        return call(() -> {
            find(repo, params).settings.putAll(params.getSettings().getValues());
            return null;
        });
    }

    @Override
    public Flux<Branch> listBranches(RepositoryHosting repo, RepositoryRequest params) {
        return list(() -> {
            List<Branch> branches = new ArrayList<>();
            find(repo, params).branches.forEach((name, commitId) -> branches.add(new Branch(name, commitId)));
            return branches;
        });
    }

    @Override
    public Mono<Branch> getBranch(RepositoryHosting repo, GetBranchRequest params) {
        return call(() -> new Branch(params.getBranch(), find(repo, params).branch(params.getBranch())));
    }

    @Override
    public Mono<Void> deleteBranch(RepositoryHosting repo, DeleteBranchRequest params) {
        return call(() -> {
            Hosted hosted = find(repo, params);
            hosted.branch(params.getBranch());
            hosted.branches.remove(params.getBranch());
            return null;
        });
    }

    @Override
    public Mono<Void> deleteBranches(RepositoryHosting repo, RepositoryRequest params) {
        return call(() -> {
            find(repo, params).branches.clear();
            return null;
        });
    }

    @Override
    public Mono<Branch> addBranch(RepositoryHosting repo, AddBranchRequest params) {
        return call(() -> {
            Hosted hosted = find(repo, params);
            if (hosted.branches.containsKey(params.getBranch())) {
                throw new IllegalStateException("Branch already exists: " + params.getBranch());
            }
            String commitId = hosted.resolve(params.getRef());
            hosted.branches.put(params.getBranch(), commitId);
            return new Branch(params.getBranch(), commitId);
        });
    }

    @Override
    public Flux<Commit> listCommits(RepositoryHosting repo, RepositoryRequest params) {
        return list(() -> new ArrayList<>(find(repo, params).commits.values()));
    }

    @Override
    public Mono<Commit> getCommit(RepositoryHosting repo, GetCommitRequest params) {
        return call(() -> found(find(repo, params).commits.get(params.getCommitId()), "Commit", params.getCommitId()));
    }

    @Override
    public Mono<Commit> addCommit(RepositoryHosting repo, AddCommitRequest params) {
        return call(() -> {
            Hosted hosted = find(repo, params);
            hosted.branch(params.getBranch());
            // Commit ids here are 32 random hex digits taken from a UUID with its hyphens removed,
            // unlike GitLab, where a commit id is the 40-digit SHA-1 hash of the commit.
            Commit commit = new Commit(UUID.randomUUID().toString().replace("-", ""), params.getBranch(),
                    params.getCommitMessage());
            hosted.commits.put(commit.getId(), commit);
            hosted.contents.put(commit.getId(), params.getProjectContent().clone());
            hosted.branches.put(params.getBranch(), commit.getId());
            return commit;
        });
    }

    @Override
    public Mono<Tag> addTag(RepositoryHosting repo, AddTagRequest params) {
        return call(() -> {
            Hosted hosted = find(repo, params);
            Tag tag = new Tag(params.getTag(), found(hosted.resolve(params.getRef()), "Commit of ref", params.getRef()));
            // Adding a tag whose name is already taken silently moves it to the new commit here,
            // unlike GitLab, which refuses to create a tag that already exists.
            hosted.tags.put(tag.getName(), tag.getCommitId());
            return tag;
        });
    }

    @Override
    public Mono<Void> deleteTag(RepositoryHosting repo, DeleteTagRequest params) {
        return call(() -> {
            Hosted hosted = find(repo, params);
            found(hosted.tags.remove(params.getTag()), "Tag", params.getTag());
            return null;
        });
    }

    @Override
    public Flux<Key> listKeys(RepositoryHosting repo, RepositoryRequest params) {
        return list(() -> new ArrayList<>(find(repo, params).keys.values()));
    }

    @Override
    public Mono<Key> addKey(RepositoryHosting repo, AddKeyRequest params) {
        return call(() -> {
            Key key = new Key(String.valueOf(++keyCounter), params.getTitle(), params.getKey());
            find(repo, params).keys.put(key.getId(), key);
            return key;
        });
    }

    @Override
    public Mono<Void> deleteKey(RepositoryHosting repo, DeleteKeyRequest params) {
        return call(() -> {
            found(find(repo, params).keys.remove(params.getKeyId()), "Key", params.getKeyId());
            return null;
        });
    }

    /**
     * Выполняет операцию при подписке, по одной за раз.
     */
    private <T> Mono<T> call(Callable<T> operation) {
        return Mono.fromCallable(() -> {
            synchronized (this) {
                return operation.call();
            }
        });
    }

    private <T> Flux<T> list(Callable<List<T>> operation) {
        return call(operation).flatMapIterable(items -> items);
    }

    private Hosted create(RepositoryHosting repo, RepositoryId id, String name) {
        if (repositories.containsKey(key(repo, id))) {
            throw new IllegalStateException("Repository already exists: " + id.getId());
        }
        Hosted hosted = new Hosted(id, name);
        repositories.put(key(repo, id), hosted);
        return hosted;
    }

    private Hosted find(RepositoryHosting repo, RepositoryRequest params) {
        return found(repositories.get(key(repo, params.getRepositoryId())), "Repository", params.getRepositoryId().getId());
    }

    private static String key(RepositoryHosting repo, RepositoryId id) {
        return repo.getHostingAddress() + '#' + id.getId();
    }

    private static <T> T found(T value, String what, String name) {
        if (value == null) {
            throw new NoSuchElementException(what + " not found: " + name);
        }
        return value;
    }

    /**
     * Репозиторий в памяти. Ветка без коммитов указывает на {@code null}.
     */
    private static final class Hosted {

        private final RepositoryId id;
        private final String name;
        private final Map<String, String> settings = new LinkedHashMap<>();
        private final Map<String, String> branches = new LinkedHashMap<>();
        private final Map<String, String> tags = new LinkedHashMap<>();
        private final Map<String, Commit> commits = new LinkedHashMap<>();
        private final Map<String, byte[]> contents = new HashMap<>();
        private final Map<String, Key> keys = new LinkedHashMap<>();

        private Hosted(RepositoryId id, String name) {
            this.id = id;
            this.name = name;
        }

        private HostedRepository toHostedRepository() {
            return new HostedRepository(id, name);
        }

        /**
         * @return коммит, на который указывает ветка
         */
        private String branch(String branch) {
            if (!branches.containsKey(branch)) {
                throw new NoSuchElementException("Branch not found: " + branch);
            }
            return branches.get(branch);
        }

        /**
         * @return коммит, на который указывает ветка, тэг или сам коммит {@code ref}
         */
        private String resolve(String ref) {
            if (branches.containsKey(ref)) {
                return branches.get(ref);
            }
            if (tags.containsKey(ref)) {
                return tags.get(ref);
            }
            // Only a full commit id kept by this stub is accepted as a ref here, unlike GitLab,
            // which also resolves an abbreviated commit hash.
            return found(commits.containsKey(ref) ? ref : null, "Ref", ref);
        }
    }
}
