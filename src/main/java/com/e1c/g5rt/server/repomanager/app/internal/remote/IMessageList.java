/*
 * Declares Russian-language user messages for failures of git operations as an @Localizable
 * interface whose instance comes from LocalizableFactory.create. Each method's @RuString
 * annotation holds its text, and callers obtain a message by calling the matching method on
 * Messages.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList
{
    /**
     * Shared instance built once when the interface is initialised; callers in the package read
     * every message through it.
     */
    IMessageList Messages =
        LocalizableFactory.create(IMessageList.class);

    @RuString ("Непредвиденная ошибка вызова команды git.")
    String unknown_error();

    @RuString ("Ошибка аутентификации в репозитории, возможно указаны неверные настройки доступа.")
    String authentication_error();

    @RuString ("Необходима аутентификации для доступа к репозиторию.")
    String authentication_required();

    @RuString ("Ошибка инициализации директории SSH.")
    String ssh_directory_initialization_error();

    @RuString ("Запрашиваемый репозиторий не найден.")
    String repository_not_found();

    @RuString ("Не удалось расшифровать секрет.")
    String failed_to_decrypt_secret();

    @RuString ("Неподдерживаемые учетные данные.")
    String unsupported_credentials();

    @RuString ("Ключ сервера не прошел проверку.")
    String server_key_did_not_validate();

    @RuString ("Ветка не найдена.")
    String branch_not_found();

    @RuString ("Репозиторий не содержит ни одной ветки.")
    String empty_branch_list();

    @RuString ("Ошибка подключения к репозиторию git.")
    String git_repo_connection_error();

    @RuString ("Не удалось разрешить имя git сервера.")
    String unresolvable_git_host();

    @RuString ("Не удалось установить безопасное SSL соединение с git сервером.")
    String git_server_ssl_error();

    /**
     * The only message with a parameter: uri feeds the {0} placeholder. The two string parts are
     * joined at compile time into one annotation value.
     */
    @RuString ("Неподдерживаемый формат URI  репозитория: \"{0}\". Примеры допустимых URI: "
        + " http://server/git-project.git, ssh://git@server/git-project.git.")
    String unsupported_repository_uri(String uri);

}
