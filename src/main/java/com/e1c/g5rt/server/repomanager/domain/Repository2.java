package com.e1c.g5rt.server.repomanager.domain;

import lombok.Value;

/**
 * Хостинг репозиториев, с которым ведется работа.
 */
@Value
public class Repository2 {
    HostingType hostingType;
    String hostingAddress;
    AuthSettings2 authSettings;

    /**
     * Тип хостинга репозиториев.
     */
    public enum HostingType {
        GITLAB
    }
}
