package com.e1c.g5rt.server.repomanager.app.api.hosted;

/**
 * Запрос списка репозиториев хостинга.
 */
public class ListRepositoriesRequest {
}
