/*
 * Loads the repository manager's Properties from one file, creating that file first with a fresh
 * 2048-bit RSA key pair when it does not exist. getConfig gets the pair from KeyPairProvider,
 * turns it into Properties with the converter and writes it out. It then always reads the file
 * back, so callers see what is on disk. The method is synchronized, so concurrent calls on this
 * bean cannot both find the file missing and both write it.
 */
package com.e1c.g5rt.server.repomanager.app.internal.config.repo;

import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.internal.secret.KeyPairProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Хранилище конфигурации менеджера репозиториев в файле, путь к которому задает настройка
 * {@code repomanager.config.file}. Если файла нет, он создается с новой парой ключей RSA.
 */
@Component("RepoManager.RepoManagerConfigRepository")
public class RepoManagerConfigRepository {

    private static final int KEY_SIZE = 2048;

    /**
     * Defaults to .repomanager/config.properties under the user's home directory.
     */
    @Value("${repomanager.config.file:${user.home}/.repomanager/config.properties}")
    private Path configFile;
    @Autowired
    private KeyPairProvider keyPairProvider;
    @Autowired
    private RepoManagerConfigConverter converter;

    /**
     * @return конфигурация менеджера репозиториев
     */
    public synchronized Properties getConfig() {
        try {
            if (Files.notExists(configFile)) {
                Properties config = converter.toConfig(keyPairProvider.generateKeyPair(KEY_SIZE, SecretAlgorithm.RSA));
                // Creates any missing parent folders first; toAbsolutePath keeps getParent from
                // returning null when the path is a bare file name.
                Files.createDirectories(configFile.toAbsolutePath().getParent());
                try (OutputStream out = Files.newOutputStream(configFile)) {
                    config.store(out, "repository manager");
                }
            }
            Properties config = new Properties();
            try (InputStream in = Files.newInputStream(configFile)) {
                config.load(in);
            }
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
