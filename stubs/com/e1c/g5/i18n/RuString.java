/*
 * Stand-in for the maker's g5 i18n library, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Русский текст сообщения; {0}, {1} заполняются аргументами метода.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RuString {

    String value();
}
