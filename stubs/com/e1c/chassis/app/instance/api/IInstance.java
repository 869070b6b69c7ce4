/*
 * Stand-in for the maker's chassis application instance API, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.chassis.app.instance.api;

import java.nio.file.Path;

/**
 * Экземпляр приложения.
 */
public interface IInstance {

    /**
     * Создает новую пустую рабочую папку.
     *
     * @param name имя, от которого строится имя папки
     * @return путь к созданной папке
     */
    Path createWorkDirectory(String name);
}
