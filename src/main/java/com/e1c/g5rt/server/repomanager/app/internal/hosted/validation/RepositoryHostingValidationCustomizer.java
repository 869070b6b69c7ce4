/*
 * Declares, for each repository-hosting request type, which fields must be present under the
 * operation names "get", "add" or "delete". It does this by chaining forType, forOperation and add
 * calls on the registrar passed to customize. Plain field checks use ValidatorFactory.notEmpty
 * with a getter and a message supplier from IMessageList.Messages. Nested repository ids go
 * through RepositoryIdValidator, which reports repository_id_is_not_set when the RepositoryId
 * object is null or its id string is null or empty. As a Spring component with a fixed bean name,
 * the class is made available to the application context.
 */
package com.e1c.g5rt.server.repomanager.app.internal.hosted.validation;

import com.e1c.g5rt.server.repomanager.app.api.hosted.AddBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.BranchComparisonRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.CreateKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.CreateMergeRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.CreateRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetContentRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryId;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryRequest;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.config.ValidationRegistrar;
import com.e1c.g5rt.server.validation.spi.ValidatorFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Registers validation rules for repository hosting manager API.
 */
@Component(
    value = "RepoManager.RepositoryHostingManagerValidationCustomizer"
)
public class RepositoryHostingValidationCustomizer implements ValidationCustomizer
{
    /**
     * Only registers rules and validates nothing itself. Each chain binds validators to one type
     * and one operation string, so a type checked under an operation not listed here gets no rules
     * from this method. One message supplier can serve several types; for example,
     * branch_is_not_set is used for commits, branch lookups, branch deletions and branch
     * additions.
     */
    @Override
    public void customize(ApplicationContext applicationContext, ValidationRegistrar registrar)
    {
        // Hosting settings need an address, auth settings and a hosting type, and then
        // AuthSettingsValidator examines the auth settings themselves. The notEmpty check on
        // getAuthSettings comes earlier in the chain, so an absent value is reported by that
        // check.
        registrar.forType(RepositoryHosting.class)
            .forOperation("get")
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getHostingAddress,
                IMessageList.Messages::hosting_address_is_not_set))
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getAuthSettings,
                IMessageList.Messages::auth_credentials_is_not_set))
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getHostingType,
                IMessageList.Messages::hosting_type_is_not_set))
            .add(AuthSettingsValidator.of(RepositoryHosting::getAuthSettings));
        // Same four checks as for "get"; a change to hosting validation has to be repeated in all
        // three chains to keep the operations consistent.
        registrar.forType(RepositoryHosting.class)
            .forOperation("add")
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getHostingAddress,
                IMessageList.Messages::hosting_address_is_not_set))
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getAuthSettings,
                IMessageList.Messages::auth_credentials_is_not_set))
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getHostingType,
                IMessageList.Messages::hosting_type_is_not_set))
            .add(AuthSettingsValidator.of(RepositoryHosting::getAuthSettings));
        // Deletion also demands complete auth settings and hosting type, not just an address,
        // matching the "get" and "add" chains.
        registrar.forType(RepositoryHosting.class)
            .forOperation("delete")
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getHostingAddress,
                IMessageList.Messages::hosting_address_is_not_set))
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getAuthSettings,
                IMessageList.Messages::auth_credentials_is_not_set))
            .add(ValidatorFactory.notEmpty(RepositoryHosting::getHostingType,
                IMessageList.Messages::hosting_type_is_not_set))
            .add(AuthSettingsValidator.of(RepositoryHosting::getAuthSettings));

        // A bare RepositoryId is checked on its id string directly with notEmpty. Request types
        // wrap the same check in RepositoryIdValidator, which also covers a null RepositoryId
        // reference.
        registrar.forType(RepositoryId.class)
            .forOperation("get")
            .add(ValidatorFactory.notEmpty(RepositoryId::getId,
                IMessageList.Messages::repository_id_is_not_set));
        registrar.forType(RepositoryId.class)
            .forOperation("add")
            .add(
                ValidatorFactory.notEmpty(RepositoryId::getId,
                    IMessageList.Messages::repository_id_is_not_set));
        registrar.forType(RepositoryId.class)
            .forOperation("delete")
            .add(ValidatorFactory.notEmpty(RepositoryId::getId,
                IMessageList.Messages::repository_id_is_not_set));

        // A commit needs content, a valid repository id, a branch and a message; for example, a
        // request with content, id "r1" and branch "main" but an empty commit message yields
        // commit_message_is_not_set.
        registrar.forType(AddCommitRequest.class)
            .forOperation("add")
            .add(ValidatorFactory.notEmpty(AddCommitRequest::getProjectContent,
                IMessageList.Messages::project_content_is_not_set))
            .add(RepositoryIdValidator.of(AddCommitRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(AddCommitRequest::getBranch,
                IMessageList.Messages::branch_is_not_set))
            .add(ValidatorFactory.notEmpty(AddCommitRequest::getCommitMessage,
                IMessageList.Messages::commit_message_is_not_set));

        // GetRepositoryRequest and RepositoryRequest each get their own registration, and both
        // carry the same single check on the repository id.
        registrar.forType(GetRepositoryRequest.class)
            .forOperation("get")
            .add(RepositoryIdValidator.of(GetRepositoryRequest::getRepositoryId));
        registrar.forType(RepositoryRequest.class)
            .forOperation("get")
            .add(RepositoryIdValidator.of(RepositoryRequest::getRepositoryId));
        // Creating a repository needs an id, an initial branch and a repository name.
        registrar.forType(CreateRepositoryRequest.class)
            .forOperation("add")
            .add(RepositoryIdValidator.of(CreateRepositoryRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(CreateRepositoryRequest::getInitialBranch,
                IMessageList.Messages::initial_branch_is_not_set))
            .add(ValidatorFactory.notEmpty(CreateRepositoryRequest::getRepositoryName,
                IMessageList.Messages::repository_name_is_not_set));
        // Ref lookups are only registered for "get"; using GetContentRequest with another operation
        // skips these checks.
        registrar.forType(GetContentRequest.class)
            .forOperation("get")
            .add(RepositoryIdValidator.of(GetContentRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(GetContentRequest::getRef,
                IMessageList.Messages::ref_is_not_set));
        // Deleting a repository only requires its id; no name or branch is checked.
        registrar.forType(DeleteRepositoryRequest.class)
            .forOperation("delete")
            .add(RepositoryIdValidator.of(DeleteRepositoryRequest::getRepositoryId));
        // Comparison (under "get") and merge creation (under "add", in the next chain) check the
        // same three fields and reuse the source_branch and target_branch messages, so the two
        // chains have to be kept identical by hand.
        registrar.forType(BranchComparisonRequest.class)
            .forOperation("get")
            .add(RepositoryIdValidator.of(BranchComparisonRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(BranchComparisonRequest::getSourceBranch,
                IMessageList.Messages::source_branch_is_not_set))
            .add(ValidatorFactory.notEmpty(BranchComparisonRequest::getTargetBranch,
                IMessageList.Messages::target_branch_is_not_set));
        registrar.forType(CreateMergeRequest.class)
            .forOperation("add")
            .add(RepositoryIdValidator.of(CreateMergeRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(CreateMergeRequest::getSourceBranch,
                IMessageList.Messages::source_branch_is_not_set))
            .add(ValidatorFactory.notEmpty(CreateMergeRequest::getTargetBranch,
                IMessageList.Messages::target_branch_is_not_set));
        // Single-branch lookup and deletion both need the id and the branch name; adding a branch
        // also needs a ref.
        registrar.forType(GetBranchRequest.class)
            .forOperation("get")
            .add(RepositoryIdValidator.of(GetBranchRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(GetBranchRequest::getBranch,
                IMessageList.Messages::branch_is_not_set));
        registrar.forType(DeleteBranchRequest.class)
            .forOperation("delete")
            .add(RepositoryIdValidator.of(DeleteBranchRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(DeleteBranchRequest::getBranch,
                IMessageList.Messages::branch_is_not_set));
        registrar.forType(AddBranchRequest.class)
            .forOperation("add")
            .add(RepositoryIdValidator.of(AddBranchRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(AddBranchRequest::getBranch,
                IMessageList.Messages::branch_is_not_set))
            .add(ValidatorFactory.notEmpty(AddBranchRequest::getRef,
                IMessageList.Messages::ref_is_not_set));

        // Adding a key requires the key text and a title, while the CreateKeyRequest chain below
        // requires only a title and checks no key field.
        registrar.forType(AddKeyRequest.class)
            .forOperation("add")
            .add(RepositoryIdValidator.of(AddKeyRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(AddKeyRequest::getKey,
                IMessageList.Messages::key_is_not_set))
            .add(ValidatorFactory.notEmpty(AddKeyRequest::getTitle,
                IMessageList.Messages::title_is_not_set));
        registrar.forType(CreateKeyRequest.class)
            .forOperation("add")
            .add(RepositoryIdValidator.of(CreateKeyRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(CreateKeyRequest::getTitle,
                IMessageList.Messages::title_is_not_set));
        // Key lookup and deletion identify the key by its key id, not by key text or title.
        registrar.forType(GetKeyRequest.class)
            .forOperation("get")
            .add(RepositoryIdValidator.of(GetKeyRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(GetKeyRequest::getKeyId,
                IMessageList.Messages::key_id_is_not_set));
        registrar.forType(DeleteKeyRequest.class)
            .forOperation("delete")
            .add(RepositoryIdValidator.of(DeleteKeyRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(DeleteKeyRequest::getKeyId,
                IMessageList.Messages::key_id_is_not_set));

        // Adding a tag needs both a ref and a tag name, while deletion needs only the tag. For
        // example, an AddTagRequest with id "r1", tag "v1" and an empty ref fails with
        // ref_is_not_set under "add".
        registrar.forType(AddTagRequest.class)
            .forOperation("add")
            .add(RepositoryIdValidator.of(AddTagRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(AddTagRequest::getRef,
                IMessageList.Messages::ref_is_not_set))
            .add(ValidatorFactory.notEmpty(AddTagRequest::getTag,
                IMessageList.Messages::tag_is_not_set));
        registrar.forType(DeleteTagRequest.class)
            .forOperation("delete")
            .add(RepositoryIdValidator.of(DeleteTagRequest::getRepositoryId))
            .add(ValidatorFactory.notEmpty(DeleteTagRequest::getTag,
                IMessageList.Messages::tag_is_not_set));
    }
}
