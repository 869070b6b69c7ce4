package com.e1c.g5rt.server.repomanager.app.api.hosted;

import java.util.Map;

import lombok.Value;

/**
 * Настройки репозитория в хостинге.
 */
@Value
public class RepositorySettings {
    /**
     * Free-form key-value pairs, e.g. visibility=private; keys are not checked here.
     */
    Map<String, String> values;
}
