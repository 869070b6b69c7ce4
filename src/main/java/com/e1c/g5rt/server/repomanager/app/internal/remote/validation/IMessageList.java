/*
 * Holds the localized validation messages for remote repositories and for their fetch and push
 * requests. Each method returns the text for one missing or invalid field, with its Russian
 * default set by @RuString.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote.validation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {

    /**
     * Shared instance built by LocalizableFactory from this interface; validators pass method
     * references to it, such as Messages::branch_is_not_set, rather than ready strings.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не указан адрес репозитория.")
    String repository_address_is_not_set();

    @RuString("Не указаны данные аутентификации репозитория.")
    String repository_credentials_is_not_set();

    @RuString("Не указан приватный ключ.")
    String private_key_is_not_set();

    @RuString("Не указано имя пользователя.")
    String username_is_not_set();

    @RuString("Не указан пароль.")
    String password_is_not_set();

    @RuString("Не указаны имя пользователя и пароль.")
    String username_and_password_are_not_set();

    @RuString("Неизвестный тип данных для аутентификации.")
    String unknown_auth_data();

    @RuString("Не указана ссылка.")
    String reference_is_not_set();

    @RuString("Не указана ветка.")
    String branch_is_not_set();

    @RuString("Не указано сообщение коммита.")
    String commit_message_is_not_set();

    @RuString("Не указан исходный код.")
    String project_is_not_set();
}
