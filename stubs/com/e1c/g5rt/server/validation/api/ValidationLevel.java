/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.api;

/**
 * Уровень валидации. Все правила этого проекта сообщают об ошибке, поэтому уровень на них не влияет.
 */
public enum ValidationLevel {
    ERROR,
    DEFAULT,
    FULL
}
