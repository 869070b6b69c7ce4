/*
 * Indexes the key generation delegates injected by Spring by the algorithm each one says it
 * supports, so each algorithm maps to at most one delegate. The map is filled only in the
 * constructor and is read by find afterwards. Two delegates that claim the same algorithm stop
 * construction with an exception.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DuplicateImplementationException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.spi.KeyGeneratorDelegate;

import java.util.EnumMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Реестр реализации сервиса генерации ключа шифрования.
 */
@Component("RepoManager.SecretKeyGeneratorRegistry")
public class SecretKeyGeneratorRegistry {

    /**
     * EnumMap keyed by algorithm; it rejects null keys, and register checks for them first to give
     * a clearer message.
     */
    private final EnumMap<SecretAlgorithm, KeyGeneratorDelegate> generators =
            new EnumMap<>(SecretAlgorithm.class);

    /**
     * Конструктор.
     *
     * @param delegates список делегатов
     */
    @Autowired
    public SecretKeyGeneratorRegistry(List<KeyGeneratorDelegate> delegates) {
        GearsPreconditions.checkArgument(delegates != null, "delegates must not be null");
        // Delegates register in list order, so on a clash the earlier one is already stored and
        // the later one causes the exception.
        delegates.forEach(delegate -> register(delegate, delegate.getSupportedAlgorithm()));
    }

    /**
     * Поиск генератора для требуемого алгоритма.
     *
     * @param algorithm требуемый алгоритм
     * @return делегат для генерации ключей для заданного алгоритма
     */
    public Optional<KeyGeneratorDelegate> find(SecretAlgorithm algorithm) {
        GearsPreconditions.checkArgument(algorithm != null, "algorithm must not be null");
        // An algorithm with no registered delegate gives an empty Optional, leaving the caller to
        // decide how to fail.
        return Optional.ofNullable(generators.get(algorithm));
    }

    private void register(KeyGeneratorDelegate managementService, SecretAlgorithm algorithm) {
        GearsPreconditions.checkArgument(managementService != null, "managementService must not be null");
        GearsPreconditions.checkArgument(algorithm != null, "algorithm must not be null");

        // putIfAbsent returns the delegate already stored when the slot is taken: for example,
        // registering A and then B for one algorithm keeps A and throws with B's class name.
        if (generators.putIfAbsent(algorithm, managementService) != null) {
            throw new DuplicateImplementationException(
                    () -> IMessageList.Messages.multiple_implementations(managementService.getClass().getName(), algorithm));
        }
    }
}
