/*
 * Localized validation messages for hosted-repository objects, obtained through the Messages
 * constant. Each method returns a fixed text with no placeholders, so none of them takes
 * arguments. Each text reports one missing or unrecognized field, for example the repository
 * identifier, a branch, a tag, a key or the token. This package has its own copy of the interface,
 * so these validators do not share messages with the hosting-service lookup.
 */
package com.e1c.g5rt.server.repomanager.app.internal.hosted.validation;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {
    /**
     * A single shared instance created by the factory; validators pass method references such as
     * Messages::token_is_not_set so the text is produced only when an error is reported.
     */
    public static final IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не указан идентификатор репозитория.")
    String repository_id_is_not_set();

    @RuString("Не указан адрес хостинга репозиториев.")
    String hosting_address_is_not_set();

    @RuString("Не указаны данные аутентификации.")
    String auth_credentials_is_not_set();

    @RuString("Не указан тип хостинга репозиториев.")
    String hosting_type_is_not_set();

    /**
     * Reported when token authentication settings have a null or empty token.
     */
    @RuString("Не указан токен.")
    String token_is_not_set();

    /**
     * Reported when the authentication settings are not token-based, or when they are null.
     */
    @RuString("Неизвестный тип данных для аутентификации.")
    String unknown_auth_data();

    @RuString("Не указано содержимое проекта.")
    String project_content_is_not_set();

    @RuString("Не указана ветка.")
    String branch_is_not_set();

    @RuString("Не указано сообщение коммита.")
    String commit_message_is_not_set();

    @RuString("Не указана ветка-источник.")
    String source_branch_is_not_set();

    @RuString("Не указана целевая ветка.")
    String target_branch_is_not_set();

    @RuString("Не указана ссылка.")
    String ref_is_not_set();

    @RuString("Не указан ключ.")
    String key_is_not_set();

    @RuString("Не указан заголовок.")
    String title_is_not_set();

    @RuString("Не указан идентификатор ключа.")
    String key_id_is_not_set();

    @RuString("Не указан тэг.")
    String tag_is_not_set();

    @RuString("Не указана начальная ветка.")
    String initial_branch_is_not_set();

    @RuString("Не указано имя репозитория.")
    String repository_name_is_not_set();

}
