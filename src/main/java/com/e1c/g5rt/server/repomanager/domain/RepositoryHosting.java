package com.e1c.g5rt.server.repomanager.domain;

import lombok.Value;

/**
 * Хостинг репозиториев, с которым ведется работа.
 */
@Value
public class RepositoryHosting {
    /**
     * Selects the provider; only one provider may exist for each type.
     */
    HostingType hostingType;
    String hostingAddress;
    HostingAuthSettings authSettings;

    /**
     * Тип хостинга репозиториев.
     */
    public enum HostingType {
        GITLAB
    }
}
