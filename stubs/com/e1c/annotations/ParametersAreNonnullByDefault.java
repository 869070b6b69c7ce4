/*
 * Stand-in for the maker's com.e1c.annotations library, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Параметры методов помеченного элемента по умолчанию не могут быть {@code null}.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface ParametersAreNonnullByDefault {
}
