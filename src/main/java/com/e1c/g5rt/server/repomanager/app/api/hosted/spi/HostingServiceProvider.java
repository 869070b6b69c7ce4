/*
 * A hosting service bound to one hosting type, which getHostingType reports; the test's registry
 * rejects two providers that share a type.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted.spi;

import com.e1c.g5rt.server.repomanager.app.api.hosted.IRepositoryHostingManagementService;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting.HostingType;

/**
 * Сервис управления репозиториями в хостинге одного типа.
 */
public interface HostingServiceProvider extends IRepositoryHostingManagementService {

    HostingType getHostingType();
}
