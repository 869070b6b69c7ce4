/*
 * Converts an RSA key pair to and from Properties. toConfig stores each key's standard encoding as
 * Base64 text under the publicKey and privateKey properties, and getKeyPair decodes both back into
 * keys. The two methods are inverses, so a config written by toConfig and then read gives an equal
 * key pair.
 */
package com.e1c.g5rt.server.repomanager.app.internal.config.repo;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import org.springframework.stereotype.Component;

/**
 * Преобразует пару ключей RSA в конфигурацию менеджера репозиториев и обратно.
 */
@Component("RepoManager.RepoManagerConfigConverter")
public class RepoManagerConfigConverter {

    private static final String ALGORITHM = "RSA";
    private static final String PUBLIC_KEY = "publicKey";
    private static final String PRIVATE_KEY = "privateKey";

    /**
     * @return пара ключей из конфигурации
     */
    public KeyPair getKeyPair(Properties config) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // The public key is parsed as X.509 and the private key as PKCS#8, the encodings that
            // getEncoded produces for RSA keys in toConfig.
            return new KeyPair(
                    keyFactory.generatePublic(new X509EncodedKeySpec(decode(config, PUBLIC_KEY))),
                    keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decode(config, PRIVATE_KEY))));
        } catch (GeneralSecurityException e) {
            // Only key-format errors are wrapped here. A missing property already fails in decode,
            // because Base64 decoding of a null string throws NullPointerException.
            throw new IllegalStateException("Invalid key pair in the repository manager config", e);
        }
    }

    /**
     * @return конфигурация с парой ключей
     */
    public Properties toConfig(KeyPair keyPair) {
        Properties config = new Properties();
        config.setProperty(PUBLIC_KEY, Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        config.setProperty(PRIVATE_KEY, Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()));
        return config;
    }

    private byte[] decode(Properties config, String name) {
        return Base64.getDecoder().decode(config.getProperty(name));
    }
}
