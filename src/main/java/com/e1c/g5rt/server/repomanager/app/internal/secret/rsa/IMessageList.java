/*
 * Russian-language messages for RSA key generation failures and for secret encryption or
 * decryption failures, reached through the Messages instance that LocalizableFactory builds from
 * this interface.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret.rsa;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
interface IMessageList {
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не удалось сгенерировать RSA ключ.")
    String unable_to_generate_rsa_key();

    @RuString("Не удалось зашифровать секрет.")
    String failed_to_encrypted_secret();

    @RuString("Не удалось расшифровать секрет.")
    String failed_to_decrypt_secret();
}
