package com.e1c.g5rt.server.repomanager.app.internal.hosted.validation;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.chassis.gears.base.GearsStrings;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryId;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationResult;
import com.e1c.g5rt.server.validation.spi.Validator;

import java.util.Optional;
import java.util.function.Function;

/**
 * Validates the repository id of the validated object, obtained with
 * the given getter.
 */
public final class RepositoryIdValidator<T> extends Validator<T>
{
    /**
     * Applied to the validated object on every call; set once by the factory and never null.
     */
    private final Function<T, RepositoryId> repositoryIdGetter;

    /**
     * Create {@link RepositoryIdValidator} instance.
     *
     * @param repositoryIdGetter repository id field getter.
     * @param <T>                type of validated object.
     * @return {@link RepositoryIdValidator} instance.
     */
    public static <T> RepositoryIdValidator<T> of(Function<T, RepositoryId> repositoryIdGetter)
    {
        // Rejecting a null getter here makes a misconfigured registration fail at startup instead
        // of on the first request.
        GearsPreconditions.checkArgument(repositoryIdGetter != null, "repositoryIdGetter must not be null");
        return new RepositoryIdValidator<>(repositoryIdGetter);
    }

    @Override
    public Optional<ValidationResult> validate(ValidationContext<T> validationContext)
    {
        // The getter may return null, so both a missing RepositoryId and an empty id string are
        // treated as "not set".
        RepositoryId repositoryId = repositoryIdGetter.apply(validationContext.getObject());
        if (repositoryId == null || GearsStrings.isNullOrEmpty(repositoryId.getId()))
        {
            // Records the error and continues; the outcome is reported through getResult() rather
            // than thrown.
            reportError(IMessageList.Messages::repository_id_is_not_set);
        }

        // Empty when no error was reported, otherwise holding the reported error.
        return getResult();
    }

    /**
     * Private so instances are built only through of(), which performs the null check.
     */
    private RepositoryIdValidator(Function<T, RepositoryId> repositoryIdGetter)
    {
        this.repositoryIdGetter = repositoryIdGetter;
    }
}
