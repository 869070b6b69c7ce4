/*
 * Stand-in for the maker's chassis gears library, which no registry serves:
 * only the members that this project uses.
 */
package com.e1c.chassis.gears.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Работа с ZIP архивами.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Распаковывает ZIP архив из потока в папку {@code directory}.
     */
    public static void unzip(InputStream zip, File directory) throws IOException {
        Path root = directory.toPath();
        try (ZipInputStream entries = new ZipInputStream(zip)) {
            ZipEntry entry;
            while ((entry = entries.getNextEntry()) != null) {
                Path target = root.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(entries, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
