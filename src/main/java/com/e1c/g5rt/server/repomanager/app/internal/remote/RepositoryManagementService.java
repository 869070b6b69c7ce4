package com.e1c.g5rt.server.repomanager.app.internal.remote;

import com.e1c.g5rt.server.repomanager.app.api.remote.FetchRequest;
import com.e1c.g5rt.server.repomanager.app.api.remote.PushRequest;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteBranch;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteFailure;
import com.e1c.g5rt.server.repomanager.app.api.remote.RepositoryService;
import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.RepoManagerSecretException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretService;
import com.e1c.g5rt.server.repomanager.domain.AuthSettings;
import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationLevel;
import com.e1c.g5rt.server.validation.api.ValidationRegistry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Decrypts stored credentials through SecretService, then runs the blocking git operations of
 * GitCommandExecutor.
 */
@Service("RepoManager.RepositoryManagementService")
public class RepositoryManagementService implements RepositoryService {

    @Autowired
    private GitCommandExecutor gitCommandExecutor;
    @Autowired
    private ValidationRegistry validationService;
    @Autowired
    private SecretService secretService;

    /**
     * Отправляет в удаленный репозиторий актуальное состояние проекта
     *
     * @param request DTO с описанием пуша
     * @return {@link Mono<Void>}, указывающий об окончании выгрузки сорцов
     */
    @Override
    public Mono<Void> commitAndPush(PushRequest request) {
        // validate runs at call time, not on subscription, so an invalid request throws before any
        // Mono is returned.
        validate(request, "post");
        // The push runs only when the returned Mono is subscribed, on the subscribing thread, and
        // the Mono completes empty once it finishes.
        return toCommitRequest(request)
                .flatMap(commitRequest -> Mono.fromRunnable(() -> gitCommandExecutor.commitAndPush(commitRequest)));
    }

    /**
     * Скачивает состояние указанной ветки проекта в виде зип-архива
     *
     * @param request DTO с описанием
     * @return {@link Mono<InputStream>}, указывающий об окончании закачки сорцов
     */
    @Override
    public Mono<InputStream> downloadArchive(FetchRequest request) {
        validate(request, "get");

        return resolveCredentials(request.getRepository()).map(remote -> {
            // The archive bytes are copied into the returned stream. The catch is required because
            // close is declared to throw IOException, though closing a ByteArrayOutputStream has
            // no effect.
            try (var stream = gitCommandExecutor.downloadArchive(remote, request.getRef())) {
                return new ByteArrayInputStream(stream.toByteArray());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * Возвращает список веток удаленного репозитория
     * <p>
     * Имена веток возвращаются без префикса {@code refs/heads/}
     * </p>
     *
     * @param remote удаленный репозиторий
     * @return {@link Flux<RemoteBranch>}, указывающий на завершение запроса к git
     */
    @Override
    public Flux<RemoteBranch> listBranches(RemoteRepository remote) {
        validate(remote, "get");

        return resolveCredentials(remote)
                .flatMapIterable(resolved -> gitCommandExecutor.listBranches(resolved));
    }

    /**
     * Зашифрованные значения секрета заменяет на расшифрованные в следующих типах данных аутентификации в git:
     * <ul>
     *     <li>{@link AuthSettings.UserPasswordAuth Username Password}. Заменяются {@code username} и {@code password}.</li>
     *     <li>{@link AuthSettings.KeyAuth SSH key}. Заменяется {@code key}.</li>
     * </ul>
     *
     * @param remote информация об {@link RemoteRepository удаленном репозитории}
     * @return {@link Mono} с {@link RemoteRepository результатом}, если {@link AuthSettings аутентификация}
     *         не использует шифрование, то {@code remote} будет возвращен как есть,
     *         иначе вернет новый экземпляр типа {@link RemoteRepository} с расшифрованными данными
     */
    private Mono<RemoteRepository> resolveCredentials(RemoteRepository remote) {
        // Each branch builds a new RemoteRepository with the same URI and the decrypted settings,
        // leaving the input untouched.
        if (remote.getAuthSettings() instanceof AuthSettings.UserPasswordAuth) {
            return Mono.just(remote.getAuthSettings())
                    .cast(AuthSettings.UserPasswordAuth.class)
                    .flatMap(this::resolveUsernamePassword)
                    .map(auth -> new RemoteRepository(remote.getUri(), auth));
        } else if (remote.getAuthSettings() instanceof AuthSettings.KeyAuth) {
            return Mono.just(remote.getAuthSettings())
                    .cast(AuthSettings.KeyAuth.class)
                    .flatMap(this::resolveSshAuth)
                    .map(keyAuth -> new RemoteRepository(remote.getUri(), keyAuth));
        } else {
            return Mono.just(remote);
        }
    }

    private Mono<AuthSettings.UserPasswordAuth> resolveUsernamePassword(AuthSettings.UserPasswordAuth auth) {
        // Username and password are decrypted independently. If either Mono completes empty, zip
        // completes empty and no repository is emitted, so callers get an empty result rather than
        // an error.
        return Mono.zip(decryptSecret(auth.getUsername()),
                        decryptSecret(auth.getPassword()))
                .map(tuple -> new AuthSettings.UserPasswordAuth(tuple.getT1(), tuple.getT2()));
    }

    private Mono<AuthSettings.KeyAuth> resolveSshAuth(AuthSettings.KeyAuth keyAuth) {
        return decryptSecret(keyAuth.getKey())
                .map(AuthSettings.KeyAuth::new);
    }

    /**
     * Only RepoManagerSecretException becomes RemoteFailure with failed_to_decrypt_secret; other
     * errors pass through unchanged.
     */
    private Mono<byte[]> decryptSecret(byte[] secret) {
        return secretService.decrypt(DecryptRequest.builder()
                .withAlgorithm(SecretAlgorithm.DEFAULT)
                .withSecret(secret)
                .build())
                .onErrorMap(RepoManagerSecretException.class,
                        error -> new RemoteFailure(IMessageList.Messages::failed_to_decrypt_secret, error))
                .map(DecryptResult::getData);
    }

    /**
     * Builder checks run inside map, so a missing field arrives as an error signal of the Mono,
     * not as a thrown exception.
     */
    Mono<GitCommitRequest> toCommitRequest(PushRequest request) {
        return resolveCredentials(request.getRepository())
                .map(remote -> GitCommitRequest.builder(remote)
                        .withAuthorName(request.getAuthorName())
                        .withAuthorEmail(request.getAuthorEmail())
                        .withCommitMessage(request.getCommitMessage())
                        .withBranch(request.getBranch())
                        .withProject(request.getProject())
                        .withFilesToCommit(request.getFilesToCommit())
                        .build());
    }

    /**
     * value must not be null, since getClass is called on it. Its runtime class is passed as the
     * validation type.
     */
    private void validate(Object value, String operation) {
        validationService.validate(ValidationContext.builder(value)
                .type(value.getClass())
                .operation(operation)
                .level(ValidationLevel.DEFAULT)
                .build());
    }
}
