/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.api;

import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.config.ValidationRegistrar;
import com.e1c.g5rt.server.validation.spi.Validator;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Реестр валидаторов. При создании собирает правила всех {@link ValidationCustomizer}.
 */
@Component
public class ValidationRegistry {

    private final ValidationRegistrar registrar = new ValidationRegistrar();

    public ValidationRegistry(ApplicationContext applicationContext, List<ValidationCustomizer> customizers) {
        customizers.forEach(customizer -> customizer.customize(applicationContext, registrar));
    }

    /**
     * Проверяет объект валидаторами, зарегистрированными для типа и операции контекста.
     *
     * @throws ValidationException с сообщениями нарушенных правил
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void validate(ValidationContext<?> context) {
        List<String> messages = registrar.validators(context.getType(), context.getOperation()).stream()
                .map(validator -> ((Validator) validator).check(context))
                .flatMap(result -> ((Optional<ValidationResult>) result).stream())
                .map(ValidationResult::getMessage)
                .collect(Collectors.toList());
        if (!messages.isEmpty()) {
            throw new ValidationException(messages);
        }
    }
}
