/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.spi;

import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationResult;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Правило валидации. Один экземпляр обслуживает все валидации: записанная ошибка живет только
 * в пределах одного вызова {@link #check(ValidationContext)}.
 *
 * @param <T> тип валидируемого объекта
 */
public abstract class Validator<T> {

    private final ThreadLocal<ValidationResult> recorded = new ThreadLocal<>();

    public abstract Optional<ValidationResult> validate(ValidationContext<T> validationContext);

    /**
     * Выполняет одну валидацию, начиная ее без записанных ошибок.
     */
    public final Optional<ValidationResult> check(ValidationContext<T> validationContext) {
        recorded.remove();
        try {
            return validate(validationContext);
        } finally {
            recorded.remove();
        }
    }

    protected Optional<ValidationResult> failure(Supplier<String> message) {
        return Optional.of(new ValidationResult(message.get()));
    }

    protected Optional<ValidationResult> success() {
        return Optional.empty();
    }

    /**
     * Записывает ошибку текущей валидации и возвращает ее результат.
     */
    protected Optional<ValidationResult> reportError(Supplier<String> message) {
        recorded.set(new ValidationResult(message.get()));
        return getResult();
    }

    /**
     * @return ошибка, записанная текущей валидацией, или пустой результат
     */
    protected Optional<ValidationResult> getResult() {
        return Optional.ofNullable(recorded.get());
    }
}
