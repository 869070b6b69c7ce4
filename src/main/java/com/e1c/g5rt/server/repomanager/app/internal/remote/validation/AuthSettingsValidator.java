/*
 * Checks the authentication settings pulled from any kind of object by a getter given at creation,
 * and reports the first missing part as one validation failure. The getter sits in a final field,
 * so one instance checks every object passed to it in the same way. The check picks its rules by
 * the concrete settings subtype: user and password, key, or no authentication.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote.validation;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.domain.AuthSettings;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationResult;
import com.e1c.g5rt.server.validation.spi.Validator;

import java.util.Optional;
import java.util.function.Function;

/**
 * Валидатор для настроек аутентификации репозитория.
 * @param <T> тип валидируемого объекта
 */
public final class AuthSettingsValidator<T> extends Validator<T> {

    /**
     * Maps the checked object to its settings; create makes sure it is never null.
     */
    private final Function<T, AuthSettings> authSettingsGetter;

    private AuthSettingsValidator(Function<T, AuthSettings> authSettingsGetter) {
        this.authSettingsGetter = authSettingsGetter;
    }

    /**
     * Создает валидатор проверяющий настройки аутентификации.
     * @param authSettingsGetter функция получения настроек аутентификации
     * @return валидатор
     * @param <T> тип валидируемого объекта
     */
    public static <T> AuthSettingsValidator<T> create(Function<T, AuthSettings> authSettingsGetter) {
        // Rejecting a null getter here keeps validate from failing later with a
        // NullPointerException when it calls apply.
        GearsPreconditions.checkArgument(authSettingsGetter != null, "authSettingsGetter must not be null");
        return new AuthSettingsValidator<>(authSettingsGetter);
    }

    @Override
    public Optional<ValidationResult> validate(ValidationContext<T> validationContext) {
        // A null result matches none of the instanceof checks below, so it ends in the
        // unknown_auth_data failure.
        AuthSettings authSettings = authSettingsGetter.apply(validationContext.getObject());

        if (authSettings instanceof AuthSettings.UserPasswordAuth) {
            // Both-null is tested first so that a blank pair gives one combined message; for
            // example, username "u" with a null password skips this check and the next one and
            // fails on the password.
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
            // NoAuth has no fields to check and passes; any other subtype, and null, is reported
            // as unknown authentication data.
            return failure(IMessageList.Messages::unknown_auth_data);
        }
        return success();
    }
}
