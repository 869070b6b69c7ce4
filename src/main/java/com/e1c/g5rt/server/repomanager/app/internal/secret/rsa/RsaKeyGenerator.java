/*
 * Generates RSA keys in two ways. generateKeys builds a pair with JSch and returns both keys as
 * serialized byte arrays inside a Mono. generateKeyPair returns Java security KeyPair objects from
 * the platform KeyPairGenerator. When a request asks for an encrypted private key, generateKeys
 * passes the serialized private key to the injected SecretService and returns the encrypted output
 * in place of the plain bytes. JSch failures come back as a Mono error, whereas generateKeyPair
 * throws directly.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret.rsa;

import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.RepoManagerSecretException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretService;
import com.e1c.g5rt.server.repomanager.app.api.secret.spi.KeyGeneratorDelegate;
import com.e1c.g5rt.server.repomanager.app.internal.secret.KeyPairProvider;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.io.ByteArrayOutputStream;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Генератор пар ключей RSA.
 */
@Component("RepoManager.RsaKeyGeneratorDelegate")
public class RsaKeyGenerator implements KeyGeneratorDelegate, KeyPairProvider {

    /**
     * Used only when the request sets the encrypt-private-key flag; in that branch the plain
     * private key never appears in the result.
     */
    @Autowired
    private SecretService secretManager;

    @Override
    public Mono<KeyGenerationResult> generateKeys(KeyGenerationRequest keyGenerateRequest) {
        // These argument checks run when generateKeys is called, before any Mono exists, so a bad
        // request fails the call itself rather than the returned Mono.
        GearsPreconditions.checkArgument(keyGenerateRequest != null, "keyGenerateRequest must not be null");
        GearsPreconditions.checkArgument(keyGenerateRequest.getAlgorithm() == SecretAlgorithm.RSA, "algorithm must be RSA");

        try {
            // The key size comes straight from the request, for example 2048 bits, and the JSch
            // instance is not kept after this call.
            var keyPair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, keyGenerateRequest.getKeySize());

            ByteArrayOutputStream publicKeyStream = new ByteArrayOutputStream();
            keyPair.writePublicKey(publicKeyStream, "");
            ByteArrayOutputStream privateKeyStream = new ByteArrayOutputStream();
            keyPair.writePrivateKey(privateKeyStream);

            if (keyGenerateRequest.isEncryptPrivateKey()) {
                // Отправить закрытый ключ на шифрование
                var secretEncryptRequest = EncryptRequest.builder()
                        .secret(privateKeyStream.toByteArray())
                        .algorithm(SecretAlgorithm.RSA)
                        .build();

                // Both keys are already serialized at this point and only the private key is
                // encrypted. The public key stays plain in both branches, and any error from the
                // service passes through unchanged.
                return secretManager.encrypt(secretEncryptRequest)
                        .map(secretEncryptResponse -> KeyGenerationResult.builder()
                                .publicKey(publicKeyStream.toByteArray())
                                .privateKey(secretEncryptResponse.getSecret())
                                .algorithm(SecretAlgorithm.RSA)
                                .build());
            }

            return Mono.just(KeyGenerationResult.builder()
                    .publicKey(publicKeyStream.toByteArray())
                    .privateKey(privateKeyStream.toByteArray())
                    .algorithm(SecretAlgorithm.RSA)
                    .build());
        } catch (JSchException exception) {
            // Only JSchException is converted here; it is returned as a Mono error rather than
            // thrown, keeping failures inside the reactive result.
            return Mono.error(new RepoManagerSecretException(IMessageList.Messages::unable_to_generate_rsa_key, exception));
        }
    }

    @Override
    public java.security.KeyPair generateKeyPair(int length, SecretAlgorithm algorithm) {
        GearsPreconditions.checkArgument(algorithm != null, "algorithm must not be null");
        GearsPreconditions.checkArgument(algorithm == SecretAlgorithm.RSA, "algorithm must be RSA");
        try {
            // algorithm.name() yields "RSA" here, the standard JCA name, because the checks above
            // admit no other value.
            var keyPairGenerator = KeyPairGenerator.getInstance(algorithm.name());
            keyPairGenerator.initialize(length);
            return keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in the unchecked RepoManagerSecretException with the same message as the
            // JSch path, so callers see one failure type from both generation routes.
            throw new RepoManagerSecretException(IMessageList.Messages::unable_to_generate_rsa_key, e);
        }
    }

    @Override
    public SecretAlgorithm getSupportedAlgorithm() {
        return SecretAlgorithm.RSA;
    }
}
