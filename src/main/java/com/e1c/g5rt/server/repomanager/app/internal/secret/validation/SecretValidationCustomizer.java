/*
 * Registers not-null checks with the validation framework. Requests of the encrypt operation and
 * of the decrypt operation must each carry a secret and an algorithm, and each missing field gets
 * its own localized message.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret.validation;

import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.config.ValidationRegistrar;
import com.e1c.g5rt.server.validation.spi.ValidatorFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Настройка валидации операций расшифровки и шифрования секрета.
 */
@Component("RepoManager.SecretManagerValidationCustomizer")
public class SecretValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext unused, ValidationRegistrar registrar) {
        // The same pair of checks is registered separately for each request type, because
        // EncryptRequest and DecryptRequest are distinct types with their own getters.
        registrar.forType(EncryptRequest.class)
                .forOperation("encrypt")
                .add(ValidatorFactory.notNull(EncryptRequest::getSecret, IMessageList.Messages::secret_is_not_set))
                .add(ValidatorFactory.notNull(EncryptRequest::getAlgorithm, IMessageList.Messages::algorithm_is_not_set));

        registrar.forType(DecryptRequest.class)
                .forOperation("decrypt")
                .add(ValidatorFactory.notNull(DecryptRequest::getSecret, IMessageList.Messages::secret_is_not_set))
                .add(ValidatorFactory.notNull(DecryptRequest::getAlgorithm, IMessageList.Messages::algorithm_is_not_set));
    }
}
