/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.spi;

import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationResult;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Типовые правила валидации.
 */
public final class ValidatorFactory {

    private ValidatorFactory() {
    }

    /**
     * Правило: значение, полученное {@code getter}, не {@code null}.
     */
    public static <T, V> Validator<T> notNull(Function<T, V> getter, Supplier<String> message) {
        return rule(getter, value -> value == null, message);
    }

    /**
     * Правило: значение, полученное {@code getter}, не {@code null}, не пустая строка и не пустой массив байтов.
     */
    public static <T, V> Validator<T> notEmpty(Function<T, V> getter, Supplier<String> message) {
        return rule(getter, value -> value == null || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof byte[] && ((byte[]) value).length == 0, message);
    }

    private static <T, V> Validator<T> rule(Function<T, V> getter, Predicate<V> fails, Supplier<String> message) {
        return new Validator<>() {
            @Override
            public Optional<ValidationResult> validate(ValidationContext<T> validationContext) {
                return fails.test(getter.apply(validationContext.getObject())) ? failure(message) : success();
            }
        };
    }
}
