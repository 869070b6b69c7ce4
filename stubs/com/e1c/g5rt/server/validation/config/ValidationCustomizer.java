/*
 * Stand-in for the maker's server validation framework, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5rt.server.validation.config;

import org.springframework.context.ApplicationContext;

/**
 * Регистрирует правила валидации; реестр вызывает каждый такой бин один раз при запуске.
 */
public interface ValidationCustomizer {

    void customize(ApplicationContext applicationContext, ValidationRegistrar registrar);
}
