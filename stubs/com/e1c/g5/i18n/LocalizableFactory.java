/*
 * Stand-in for the maker's g5 i18n library, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

/**
 * Создает реализации {@link Localizable} интерфейсов сообщений.
 */
public final class LocalizableFactory {

    private LocalizableFactory() {
    }

    /**
     * @return объект, методы которого возвращают текст своей аннотации {@link RuString},
     *         заполненный аргументами вызова
     */
    public static <T> T create(Class<T> messages) {
        return messages.cast(Proxy.newProxyInstance(messages.getClassLoader(), new Class<?>[] {messages},
                (proxy, method, args) -> MessageFormat.format(method.getAnnotation(RuString.class).value(),
                        args == null ? new Object[0] : args)));
    }
}
