/*
 * Validates the authentication settings extracted from a validated object by a caller-supplied
 * getter. The getter is fixed at construction through the static of method. During validation only
 * TokenAuthSettings are accepted; they are checked for a non-empty token, and every other value is
 * reported as unknown authentication data.
 */
package com.e1c.g5rt.server.repomanager.app.internal.hosted.validation;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.chassis.gears.base.GearsStrings;
import com.e1c.g5rt.server.repomanager.domain.HostingAuthSettings;
import com.e1c.g5rt.server.repomanager.domain.HostingAuthSettings.TokenAuthSettings;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationResult;
import com.e1c.g5rt.server.validation.spi.Validator;

import java.util.Optional;
import java.util.function.Function;

/**
 * Валидатор для {@link HostingAuthSettings настроек аутентификации}.
 * 
 * @param <T> тип проверяемого объекта.
 */
public final class AuthSettingsValidator<T> extends Validator<T> {

    /**
     * Статический конструктор валидатора {@link AuthSettingsValidator}
     * 
     * @param authSettingsGetter функция для получения проверяемых настроек
     *        аутентификации из объекта типа <T>. Не {@code null}.
     * @return новый валидатор для указанной {@code функции}.
     */
    public static <T> AuthSettingsValidator<T> of(
            final Function<T, HostingAuthSettings> authSettingsGetter) {
        // The getter is checked here because the private constructor stores it without its own
        // check.
        GearsPreconditions.checkArgument(authSettingsGetter != null,
                "authSettingsGetter must not be null");
        return new AuthSettingsValidator<>(authSettingsGetter);
    }

    /**
     * Applied to the context's object on each validate call.
     */
    private final Function<T, HostingAuthSettings> authSettingsGetter;

    @Override
    public Optional<ValidationResult> validate(final ValidationContext<T> context) {
        // The getter may return null; that case falls through to the unknown-data branch below,
        // because instanceof is false for null.
        final HostingAuthSettings auth = authSettingsGetter.apply(context.getObject());
        if (auth instanceof TokenAuthSettings) {
            // A null token and an empty string "" are both treated as missing.
            if (GearsStrings.isNullOrEmpty(((TokenAuthSettings) auth).getToken())) {
                reportError(IMessageList.Messages::token_is_not_set);
            }
            // Returns the accumulated result, which includes the token error only if one was
            // reported above.
            return getResult();
        }
        // Any settings class other than TokenAuthSettings, and also null, is reported as unknown
        // authentication data.
        return reportError(IMessageList.Messages::unknown_auth_data);
    }

    private AuthSettingsValidator(final Function<T, HostingAuthSettings> authSettingsGetter) {
        this.authSettingsGetter = authSettingsGetter;
    }

}
