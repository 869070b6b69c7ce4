/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.config;

import com.e1c.g5rt.server.validation.spi.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Регистрация валидаторов по типу объекта и операции.
 */
public final class ValidationRegistrar {

    private final Map<Class<?>, Map<String, List<Validator<?>>>> validators = new HashMap<>();

    public <T> TypeRegistration<T> forType(Class<T> type) {
        return operation -> new OperationRegistration<>(validators
                .computeIfAbsent(type, key -> new HashMap<>())
                .computeIfAbsent(operation, key -> new ArrayList<>()));
    }

    /**
     * @return валидаторы, зарегистрированные ровно для этого типа и операции, в порядке регистрации
     */
    public List<Validator<?>> validators(Class<?> type, String operation) {
        return validators.getOrDefault(type, Map.of()).getOrDefault(operation, List.of());
    }

    public interface TypeRegistration<T> {

        OperationRegistration<T> forOperation(String operation);
    }

    public static final class OperationRegistration<T> {

        private final List<Validator<?>> validators;

        private OperationRegistration(List<Validator<?>> validators) {
            this.validators = validators;
        }

        public OperationRegistration<T> add(Validator<T> validator) {
            validators.add(validator);
            return this;
        }
    }
}
