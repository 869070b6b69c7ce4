/*
 * Routes every repository-hosting operation to the implementation registered for the repository's
 * hosting type. Each public method follows the same order: validate the repository descriptor,
 * validate the request object, look up the delegate in the registry by hosting type, then return
 * the delegate's publisher unchanged. Validation and lookup both run when the method is called,
 * before any Mono or Flux is built, so they are not deferred until subscription. The validation
 * operation name follows a fixed mapping: "add" for add and create calls, "get" for get and list
 * calls, and "delete" for delete calls.
 */
package com.e1c.g5rt.server.repomanager.app.internal.hosted;

import com.e1c.g5rt.server.repomanager.app.api.hosted.AddBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddSettingsRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Branch;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Commit;
import com.e1c.g5rt.server.repomanager.app.api.hosted.CreateRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DuplicateImplementationException;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetContentRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetSettingsRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.HostedRepository;
import com.e1c.g5rt.server.repomanager.app.api.hosted.IRepositoryHostingManagementService;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Key;
import com.e1c.g5rt.server.repomanager.app.api.hosted.ListRepositoriesRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositorySettings;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Tag;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting.HostingType;
import com.e1c.g5rt.server.validation.api.ValidationContext;
import com.e1c.g5rt.server.validation.api.ValidationLevel;
import com.e1c.g5rt.server.validation.api.ValidationRegistry;

import java.nio.ByteBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Реализация сервиса управления репозиторием {@link IRepositoryHostingManagementService} в хостинге.
 * 
 */
@Primary
@Service("RepoManager.RepositoryHostingManagementService")
public class RepositoryHostingManagementService implements IRepositoryHostingManagementService {

	/**
	 * Хранилище сервисов управления репозиториями в хостинге.
	 */
	@Autowired
	private RepositoryHostingRegistry registry;
	
	/**
	 * Сервис валидации объектов.
	 */
	@Autowired
	private ValidationRegistry validator;
	
	/**
	 * Pure delegation: the returned Mono comes straight from the type-specific service, so any
	 * later errors come from that implementation.
	 */
	@Override
	public Mono<Void> addRepository(RepositoryHosting repo, AddRepositoryRequest params) {
		// The repository is validated before the request, so a problem with the repository
		// descriptor is reported before the request is checked.
		checkOperation(repo, "add");
		checkOperation(params, "add");
		// The lookup follows validation, so an unsupported hosting type is reported only after
		// both objects have passed validation.
		return hostingServiceFor(repo).addRepository(repo, params);
	}

	@Override
	public Mono<HostedRepository> getRepository(RepositoryHosting repo, GetRepositoryRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).getRepository(repo, params);
	}

	/**
	 * Listing is a read, so it validates with the "get" operation.
	 */
	@Override
	public Flux<HostedRepository> listRepositories(RepositoryHosting repo, ListRepositoriesRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).listRepositories(repo, params);
	}

	/**
	 * Creation validates with the "add" operation; no separate "create" operation name is passed
	 * to the validator.
	 */
	@Override
	public Mono<HostedRepository> createRepository(RepositoryHosting repo, CreateRepositoryRequest params) {
		checkOperation(repo, "add");
		checkOperation(params, "add");
		return hostingServiceFor(repo).createRepository(repo, params);
	}
	
	/**
	 * The content arrives as a Flux of ByteBuffer chunks from the delegate.
	 */
	@Override
	public Flux<ByteBuffer> getContent(RepositoryHosting repo, GetContentRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).getContent(repo, params);
	}

	@Override
	public Mono<Void> deleteRepository(RepositoryHosting repo, DeleteRepositoryRequest params) {
		checkOperation(repo, "delete");
		checkOperation(params, "delete");
		return hostingServiceFor(repo).deleteRepository(repo, params);
	}

	@Override
	public Mono<RepositorySettings> getSettings(RepositoryHosting repo, GetSettingsRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).getSettings(repo, params);
	}

	@Override
	public Mono<Void> addSettings(RepositoryHosting repo, AddSettingsRequest params) {
		checkOperation(repo, "add");
		checkOperation(params, "add");
		return hostingServiceFor(repo).addSettings(repo, params);
	}

	@Override
	public Flux<Branch> listBranches(RepositoryHosting repo, RepositoryRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).listBranches(repo, params);
	}

	@Override
	public Mono<Branch> getBranch(RepositoryHosting repo, GetBranchRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).getBranch(repo, params);
	}

	@Override
	public Mono<Void> deleteBranch(RepositoryHosting repo, DeleteBranchRequest params) {
		checkOperation(repo, "delete");
		checkOperation(params, "delete");
		return hostingServiceFor(repo).deleteBranch(repo, params);
	}
	
	/**
	 * Bulk branch deletion takes the generic RepositoryRequest, yet it is still validated with
	 * "delete".
	 */
	@Override
	public Mono<Void> deleteBranches(RepositoryHosting repo, RepositoryRequest params) {
		checkOperation(repo, "delete");
		checkOperation(params, "delete");
		return hostingServiceFor(repo).deleteBranches(repo, params);
	}

	@Override
	public Mono<Branch> addBranch(RepositoryHosting repo, AddBranchRequest params) {
		checkOperation(repo, "add");
		checkOperation(params, "add");
		return hostingServiceFor(repo).addBranch(repo, params);
	}

	@Override
	public Flux<Commit> listCommits(RepositoryHosting repo, RepositoryRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).listCommits(repo, params);
	}

	@Override
	public Mono<Commit> getCommit(RepositoryHosting repo, GetCommitRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).getCommit(repo, params);
	}

	@Override
	public Mono<Commit> addCommit(RepositoryHosting repo, AddCommitRequest params) {
		checkOperation(repo, "add");
		checkOperation(params, "add");
		return hostingServiceFor(repo).addCommit(repo, params);
	}

	@Override
	public Mono<Tag> addTag(RepositoryHosting repo, AddTagRequest params) {
		checkOperation(repo, "add");
		checkOperation(params, "add");
		return hostingServiceFor(repo).addTag(repo, params);
	}

	@Override
	public Mono<Void> deleteTag(RepositoryHosting repo, DeleteTagRequest params) {
		checkOperation(repo, "delete");
		checkOperation(params, "delete");
		return hostingServiceFor(repo).deleteTag(repo, params);
	}
	
	/**
	 * Keys follow the same mapping as branches and tags: listing uses "get", adding uses "add" and
	 * deleting uses "delete".
	 */
	@Override
	public Flux<Key> listKeys(RepositoryHosting repo, RepositoryRequest params) {
		checkOperation(repo, "get");
		checkOperation(params, "get");
		return hostingServiceFor(repo).listKeys(repo, params);
	}

	@Override
	public Mono<Key> addKey(RepositoryHosting repo, AddKeyRequest params) {
		checkOperation(repo, "add");
		checkOperation(params, "add");
		return hostingServiceFor(repo).addKey(repo, params);
	}

	@Override
	public Mono<Void> deleteKey(RepositoryHosting repo, DeleteKeyRequest params) {
		checkOperation(repo, "delete");
		checkOperation(params, "delete");
		return hostingServiceFor(repo).deleteKey(repo, params);		
	}

	/**
	 * Возвращает сервис управления репозиторием в хостинге.
	 * 
	 * @param repo репозиторий, с которым ожидается работа. Не {@code null}.
	 * @return сервис управления репозиторием. Не {@code null}.
	 * @throws DuplicateImplementationException если для данного типа
	 *     хостинга репозитория не реализован {@link IRepositoryHostingManagementService
	 *     сервис управления репозиторием в хостинге}
	 */
	private IRepositoryHostingManagementService hostingServiceFor(RepositoryHosting repo) {
		// The type is captured in a local so the lazily built message supplier below can refer to
		// it.
		final HostingType hostingType = repo.getHostingType();
		// orElseThrow throws at call time when no implementation was registered for the type, so
		// the public method throws instead of returning a failing Mono or Flux; the message is
		// built from unsupported_type only when requested.
		return registry.findService(hostingType)
				.orElseThrow(() -> new DuplicateImplementationException(() -> IMessageList.Messages.unsupported_type(hostingType)));
	}
	
	/**
	 * Проверяет, валиден ли переданный объект для выполнении указанной операции.
	 * 
	 * @param obj объект для валидации. Не {@code null}.
	 * @param operation операция, которую необходимо выполнить над переданным 
	 *      объектом. Не {@code null}.
	 */
	private void checkOperation(Object obj, String operation) {
		// The context carries the object, its runtime class from getClass() (so obj must not be
		// null), the operation name and the ERROR level, which together select how the registry
		// checks it; this method returns nothing of its own.
		validator.validate(
			ValidationContext.builder(obj)
				.type(obj.getClass())
				.operation(operation)
				.level(ValidationLevel.ERROR)
				.build()
		);
	}
	
}
