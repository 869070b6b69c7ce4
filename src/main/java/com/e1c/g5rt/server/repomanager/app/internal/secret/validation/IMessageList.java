/*
 * Russian-language validation messages for a missing algorithm or a missing secret, reached
 * through the Messages instance built by LocalizableFactory.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret.validation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не указан алгоритм.")
    String algorithm_is_not_set();

    @RuString("Не указан секрет.")
    String secret_is_not_set();
}
