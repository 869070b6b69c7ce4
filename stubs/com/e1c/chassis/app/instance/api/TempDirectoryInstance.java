/*
 * Stand-in for the application instance that the maker's server provides: it creates work
 * folders under the system temp folder.
 */
package com.e1c.chassis.app.instance.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.stereotype.Component;

/**
 * Экземпляр приложения, создающий рабочие папки во временной папке системы.
 */
@Component
public class TempDirectoryInstance implements IInstance {

    @Override
    public Path createWorkDirectory(String name) {
        try {
            return Files.createTempDirectory(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
