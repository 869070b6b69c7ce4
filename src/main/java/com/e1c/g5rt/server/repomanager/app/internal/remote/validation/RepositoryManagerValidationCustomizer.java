/*
 * Registers the validation rules for remote repository data with the validation registrar, keyed
 * by the validated class and an operation name. A bare RemoteRepository is checked for its
 * address, its credentials and the contents of those credentials under "get". Fetch and push
 * requests reuse RepositoryValidator for the repository they carry and add not-null checks for
 * their own fields.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote.validation;

import com.e1c.g5rt.server.repomanager.app.api.remote.FetchRequest;
import com.e1c.g5rt.server.repomanager.app.api.remote.PushRequest;
import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.config.ValidationRegistrar;
import com.e1c.g5rt.server.validation.spi.ValidatorFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Кастомизатор валидаций менеджера репозиториев.
 */
@Component("RepoManager.RepositoryManagerValidationCustomizer")
public class RepositoryManagerValidationCustomizer implements ValidationCustomizer {

    @Override
    public void customize(ApplicationContext applicationContext, ValidationRegistrar validationRegistrar) {
        // The not-null check on the auth settings is added before AuthSettingsValidator, which on
        // its own would report a null value as unknown auth data rather than as missing
        // credentials.
        validationRegistrar.forType(RemoteRepository.class)
                .forOperation("get")
                .add(ValidatorFactory.notNull(RemoteRepository::getUri, IMessageList.Messages::repository_address_is_not_set))
                .add(ValidatorFactory.notNull(RemoteRepository::getAuthSettings, IMessageList.Messages::repository_credentials_is_not_set))
                .add(AuthSettingsValidator.create(RemoteRepository::getAuthSettings));

        validationRegistrar.forType(FetchRequest.class)
                .forOperation("get")
                .add(RepositoryValidator.create(FetchRequest::getRepository))
                .add(ValidatorFactory.notNull(FetchRequest::getRef, IMessageList.Messages::reference_is_not_set));

        // Push requests are registered under "post", unlike the other two types; branch, project
        // and commit message must each be non-null.
        validationRegistrar.forType(PushRequest.class)
                .forOperation("post")
                .add(RepositoryValidator.create(PushRequest::getRepository))
                .add(ValidatorFactory.notNull(PushRequest::getBranch, IMessageList.Messages::branch_is_not_set))
                .add(ValidatorFactory.notNull(PushRequest::getProject, IMessageList.Messages::project_is_not_set))
                .add(ValidatorFactory.notNull(PushRequest::getCommitMessage, IMessageList.Messages::commit_message_is_not_set));
    }
}
