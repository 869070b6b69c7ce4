/*
 * Maps each algorithm to the single encryption/decryption delegate that supports it. The map is
 * built once from the delegate list injected by Spring and is then queried through find.
 * Registration rejects a second delegate for the same algorithm, so a set of beans with duplicates
 * fails at construction instead of picking one.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DuplicateImplementationException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.spi.SecretManagementDelegate;

import java.util.EnumMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Реестр реализаций сервиса шифрования/дешифрования.
 */
@Component("RepoManager.SecretManagementRegistry")
public class SecretManagementRegistry {

    /**
     * Written only during construction; find only reads it afterwards.
     */
    private final EnumMap<SecretAlgorithm, SecretManagementDelegate> managers =
            new EnumMap<>(SecretAlgorithm.class);

    /**
     * Конструктор.
     *
     * @param delegates список делегатов
     */
    @Autowired
    public SecretManagementRegistry(List<SecretManagementDelegate> delegates) {
        GearsPreconditions.checkArgument(delegates != null, "delegates must not be null");
        // Each delegate is asked once for its algorithm; a null answer fails the argument check in
        // register.
        delegates.forEach(delegate -> register(delegate, delegate.getSupportedAlgorithm()));
    }

    /**
     * Поиск сервиса шифрования/дешифрования.
     *
     * @param algorithm требуемый алгоритм
     * @return делегат для шифрования/дешифрования
     */
    public Optional<SecretManagementDelegate> find(SecretAlgorithm algorithm) {
        GearsPreconditions.checkArgument(algorithm != null, "algorithm must not be null");
        // A missing mapping gives an empty Optional rather than an exception.
        return Optional.ofNullable(managers.get(algorithm));
    }

    private void register(SecretManagementDelegate managementDelegate, SecretAlgorithm algorithm) {
        GearsPreconditions.checkArgument(managementDelegate != null, "managementDelegate must not be null");
        GearsPreconditions.checkArgument(algorithm != null, "algorithm must not be null");

        // A non-null return from putIfAbsent means the algorithm is already taken; the first
        // delegate stays, and the exception message carries the newcomer's class name and the
        // algorithm.
        if (managers.putIfAbsent(algorithm, managementDelegate) != null) {
            throw new DuplicateImplementationException(
                    () -> IMessageList.Messages.multiple_implementations(managementDelegate.getClass().getName(), algorithm));
        }
    }
}
