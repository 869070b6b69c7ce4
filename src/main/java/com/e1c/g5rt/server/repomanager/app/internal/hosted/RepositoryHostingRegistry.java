package com.e1c.g5rt.server.repomanager.app.internal.hosted;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DuplicateImplementationException;
import com.e1c.g5rt.server.repomanager.app.api.hosted.IRepositoryHostingManagementService;
import com.e1c.g5rt.server.repomanager.app.api.hosted.spi.HostingServiceProvider;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting.HostingType;

import java.util.EnumMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Реестр {@link IRepositoryHostingManagementService сервисов управления репозиторием в хостинге}. При
 * инициализации получает все реализации {@link HostingServiceProvider}
 * и сохраняет их для каждого типа хостинга.
 * 
 */
@Component("RepoManager.RepositoryHostingRegistry")
public class RepositoryHostingRegistry {
	
	/**
	 * Отображение {@link HostingType типов хостинга репозиториев} на
	 * соответствующий им {@link IRepositoryHostingManagementService сервис управления репозиторием
	 * в хостинге}.
	 */
	private final EnumMap<HostingType, IRepositoryHostingManagementService> servicesByType;

	/**
	 * Создает новый экземпляр класса для указанных параметров.
	 * 
	 * @param delegates реализации сервиса управления репозиторием в 
	 *     хостинге. Не {@code null}.
	 */
	@Autowired
	public RepositoryHostingRegistry(
			List<HostingServiceProvider> delegates) {
		
		// Fails fast at startup instead of on the first request.
		GearsPreconditions.checkArgument(delegates != null, "delegates must not be null");
		
		// One entry per hosting type; a type with no provider stays absent and findService returns
		// empty for it.
		servicesByType = new EnumMap<>(HostingType.class);
		// Providers are registered in list order; a second provider for the same type stops
		// construction with an exception.
		delegates.forEach(
			provider -> register(provider, provider.getHostingType()));
	}
	
	/**
	 * Возвращает {@link IRepositoryHostingManagementService сервис управления репозиторием
	 * в хостинге} для указанного {@link HostingType типа хостинга}.
	 * 
	 * @param hostingType тип хостинга репозитория. Не {@code null}.
	 * @return сервис управления репозиторием. Не {@code null}.
	 */
	public Optional<IRepositoryHostingManagementService> findService(HostingType hostingType) {
		// Rejects null up front, before the map is read.
		GearsPreconditions.checkArgument(hostingType != null, "hostingType must not be null");
		// Returns empty instead of throwing when the type has no service, leaving the choice of
		// error to the caller.
		return Optional.ofNullable(servicesByType.get(hostingType));
	}

	/**
	 * Добавляет в реестр {@link IRepositoryHostingManagementService сервис управления репозиторием
	 * в хостинге} с указанным {@link HostingType типом хостинга}.
	 * 
	 * @param managementService сервис управления репозиторием в хостинге. Не
	 *     {@code null}.
	 * @param hostingType тип хостинга репозитория. Не {@code null}.
	 * @throws DuplicateImplementationException если сервис управления
	 *     репозиторием в хостинге с таким типом уже существует.
	 */
	private void register(IRepositoryHostingManagementService managementService, HostingType hostingType) {
		GearsPreconditions.checkArgument(managementService != null, "managementService must not be null");
		GearsPreconditions.checkArgument(hostingType != null, "hostingType must not be null");
		// The first registration wins; putIfAbsent returns the existing entry, which means a
		// duplicate.
		final IRepositoryHostingManagementService prev = servicesByType.putIfAbsent(hostingType, managementService);
		if (prev != null) {
			// The message names the rejected class, not the one already in the map.
			throw new DuplicateImplementationException(() -> {
				return IMessageList.Messages.multiple_implementations(managementService.getClass().getName(), hostingType);
			});
		}
	}
	
}
