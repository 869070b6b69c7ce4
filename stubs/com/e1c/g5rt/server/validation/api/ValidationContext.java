/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.api;

/**
 * Объект для валидации вместе с его типом, операцией и уровнем валидации.
 *
 * @param <T> тип валидируемого объекта
 */
public final class ValidationContext<T> {

    private final T object;
    private final Class<?> type;
    private final String operation;
    private final ValidationLevel level;

    private ValidationContext(Builder<T> builder) {
        this.object = builder.object;
        this.type = builder.type;
        this.operation = builder.operation;
        this.level = builder.level;
    }

    public static <T> Builder<T> builder(T object) {
        return new Builder<>(object);
    }

    public T getObject() {
        return object;
    }

    public Class<?> getType() {
        return type;
    }

    public String getOperation() {
        return operation;
    }

    public ValidationLevel getLevel() {
        return level;
    }

    public static final class Builder<T> {

        private final T object;
        private Class<?> type;
        private String operation;
        private ValidationLevel level = ValidationLevel.DEFAULT;

        private Builder(T object) {
            this.object = object;
        }

        public Builder<T> type(Class<?> type) {
            this.type = type;
            return this;
        }

        public Builder<T> operation(String operation) {
            this.operation = operation;
            return this;
        }

        public Builder<T> level(ValidationLevel level) {
            this.level = level;
            return this;
        }

        public ValidationContext<T> build() {
            return new ValidationContext<>(this);
        }
    }
}
