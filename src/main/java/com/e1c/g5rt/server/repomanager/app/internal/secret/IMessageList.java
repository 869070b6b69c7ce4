/*
 * Supplies the localized error texts for the key generation and encryption services; the {0} and
 * {1} in each template are filled from the method parameters in the order they are declared.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;

@Localizable
interface IMessageList {

    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Неподдерживаемый тип {0}.")
    String unsupported_type(SecretAlgorithm algorithm);

    @RuString("Сервис {0} не был добавлен в реестр, т.к. найдено более одной реализации для алгоритма {1}.")
    String multiple_implementations(String implementationClass, SecretAlgorithm algorithm);
}
