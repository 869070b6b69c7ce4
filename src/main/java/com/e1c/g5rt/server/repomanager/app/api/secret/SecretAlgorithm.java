package com.e1c.g5rt.server.repomanager.app.api.secret;

/**
 * Алгоритм шифрования; имя константы совпадает с именем алгоритма в JCA.
 */
public enum SecretAlgorithm {
    /**
     * Constant names are used as JCA algorithm names, so renaming one changes which algorithm is
     * looked up.
     */
    RSA;

    /**
     * Алгоритм, которым шифруются данные аутентификации.
     */
    public static final SecretAlgorithm DEFAULT = RSA;
}
