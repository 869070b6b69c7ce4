/*
 * Validates a remote repository reached from the checked object through a getter, and merges the
 * address and authentication checks into one validator that returns at most one failure. A missing
 * repository is reported as a missing address. Otherwise the authentication settings are checked
 * first and the address only after them, so an object with both faults reports the authentication
 * problem.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote.validation;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.domain.AuthSettings;
import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationResult;
import com.e1c.g5rt.server.validation.spi.Validator;

import java.util.Optional;
import java.util.function.Function;

/**
 * Валидатор для репозитория.
 * @param <T> тип валидируемого объекта
 */
public final class RepositoryValidator<T> extends Validator<T> {

    /**
     * Set once by the private constructor, reached only through create, which rejects null.
     */
    private final Function<T, RemoteRepository> repositoryGetter;

    /**
     * Создать валидатор для репозитория.
     * @param repositoryGetter функция получения репозитария
     * @return валидатор
     * @param <T> тип валидируемого объекта
     */
    public static <T> RepositoryValidator<T> create(Function<T, RemoteRepository> repositoryGetter) {
        GearsPreconditions.checkArgument(repositoryGetter != null, "repositoryGetter must not be null");
        return new RepositoryValidator<>(repositoryGetter);
    }

    @Override
    public Optional<ValidationResult> validate(ValidationContext<T> validationContext) {
        RemoteRepository repository = repositoryGetter.apply(validationContext.getObject());
        // A null repository is reported with the address message, since no address can be read
        // from it.
        if (repository == null) {
            return failure(IMessageList.Messages::repository_address_is_not_set);
        }
        // Optional.or calls the supplier only when validateAuth returns an empty Optional, so the
        // URI is tested after the auth checks and its failure never replaces an auth failure.
        return validateAuth(repository.getAuthSettings()).or(() -> (repository.getUri() == null)
                ? failure(IMessageList.Messages::repository_address_is_not_set)
                : success());
    }

    /**
     * Same rules as AuthSettingsValidator: user/password needs both fields and reports both
     * missing with one message, key auth needs a key, NoAuth passes, and null or any other subtype
     * gives unknown_auth_data. No separate not-null check is registered with this validator, so
     * null settings show up as unknown auth data.
     */
    private Optional<ValidationResult> validateAuth(AuthSettings authSettings) {
        if (authSettings instanceof AuthSettings.UserPasswordAuth) {
            if (((AuthSettings.UserPasswordAuth) authSettings).getUsername() == null &&
                    ((AuthSettings.UserPasswordAuth) authSettings).getPassword() == null) {
                return failure(IMessageList.Messages::username_and_password_are_not_set);
            }
            if (((AuthSettings.UserPasswordAuth) authSettings).getUsername() == null) {
                return failure(IMessageList.Messages::username_is_not_set);
            }
            if (((AuthSettings.UserPasswordAuth) authSettings).getPassword() == null) {
                return failure(IMessageList.Messages::password_is_not_set);
            }
        } else if (authSettings instanceof AuthSettings.KeyAuth) {
            if (((AuthSettings.KeyAuth) authSettings).getKey() == null) {
                return failure(IMessageList.Messages::private_key_is_not_set);
            }
        } else if (! (authSettings instanceof AuthSettings.NoAuth)) {
            return failure(IMessageList.Messages::unknown_auth_data);
        }
        return success();
    }

    /**
     * Private, so instances come only from create, which enforces a non-null getter.
     */
    private RepositoryValidator(Function<T, RemoteRepository> repositoryGetter) {
        this.repositoryGetter = repositoryGetter;
    }
}
