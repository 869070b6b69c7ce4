/*
 * Encrypts and decrypts byte secrets with RSA-OAEP using SHA-256, with the key pair read from the
 * repository manager configuration on each call. encrypt uses the public key and decrypt uses the
 * private key. Both load the pair, run the cipher inside Mono.map and wrap the bytes in a result
 * that repeats the request's algorithm. Secrets longer than one RSA block are cut into chunks by
 * splitIntoBlocks; each chunk is processed separately and the outputs are concatenated, so
 * decryption splits at the key size in bytes to undo encryption. Cipher failures are thrown inside
 * map, which Reactor turns into an error signal.
 */
package com.e1c.g5rt.server.repomanager.app.internal.secret.rsa;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.gears.base.GearsPreconditions;
import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.RepoManagerSecretException;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.spi.SecretManagementDelegate;
import com.e1c.g5rt.server.repomanager.app.internal.config.repo.RepoManagerConfigConverter;
import com.e1c.g5rt.server.repomanager.app.internal.config.repo.RepoManagerConfigRepository;
import com.google.common.primitives.Bytes;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Делегат шифрования и расшифровки секретов алгоритмом RSA.
 */
@Component("RepoManager.RsaSecretManagerDelegate")
public class RsaSecretManager implements SecretManagementDelegate {

    /**
     * Encryption and decryption share this transformation. Every RSA ciphertext chunk it produces
     * is exactly the key length in bytes, and decryptWithPrivateKey depends on that.
     */
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /**
     * Together these supply the key pair: repoConfig yields the stored configuration, and
     * keyPairReader extracts the KeyPair from it.
     */
    @Autowired
    private RepoManagerConfigRepository repoConfig;
    @Autowired
    private RepoManagerConfigConverter keyPairReader;

    @Override
    @Nonnull
    public Mono<EncryptResult> encrypt(EncryptRequest secretEncryptRequest) {
        GearsPreconditions.checkArgument(secretEncryptRequest != null, "secretEncryptRequest must not be null");
        GearsPreconditions.checkArgument(secretEncryptRequest.getAlgorithm() == SecretAlgorithm.RSA, "Algorithm must be RSA");
        return loadKeyPair()
                .map(KeyPair::getPublic)
                .map(publicKey -> encryptWithPublicKey(secretEncryptRequest.getSecret(), publicKey))
                .map(encryptedSecret -> toEncryptResponse(encryptedSecret, secretEncryptRequest.getAlgorithm()));
    }

    @Override
    @Nonnull
    public Mono<DecryptResult> decrypt(DecryptRequest secretDecryptRequest) {
        GearsPreconditions.checkArgument(secretDecryptRequest != null, "secretDecryptRequest must not be null");
        GearsPreconditions.checkArgument(secretDecryptRequest.getAlgorithm() == SecretAlgorithm.RSA, "Algorithm must be RSA");

        return loadKeyPair()
                .map(KeyPair::getPrivate)
                .map(privateKey -> decryptWithPrivateKey(secretDecryptRequest.getSecret(), privateKey))
                .map(decryptedSecret -> toDecryptResponse(decryptedSecret, secretDecryptRequest.getAlgorithm()));
    }

    @Override
    @Nonnull
    public SecretAlgorithm getSupportedAlgorithm() {
        return SecretAlgorithm.RSA;
    }

    @Nonnull
    private Mono<KeyPair> loadKeyPair() {
        // getConfig runs when loadKeyPair is called, not when the Mono is subscribed, so the
        // configuration is read once per encrypt or decrypt call.
        return Mono.just(repoConfig.getConfig())
                .map(keyPairReader::getKeyPair);
    }

    @Nonnull
    private byte[] encryptWithPublicKey(byte[] secret, PublicKey publicKey) {
        // размер ключа в байтах минус служебные байты OAEP с SHA-256
        int maxBlockLength = KeyUtils.getKeySize(publicKey) / Byte.SIZE - 66;

        if (secret.length <= maxBlockLength) {
            // шифровать все за один проход
            return encryptBlock(secret, publicKey);
        } else {
            // Example with a 2048-bit key: a 400-byte secret splits into chunks of 190, 190 and 20
            // bytes. Each chunk encrypts to 256 bytes, so the result is 768 bytes of ciphertext in
            // chunk order.
            return Bytes.toArray(splitIntoBlocks(secret, maxBlockLength).stream()
                    .map(block -> encryptBlock(block, publicKey))
                    .map(Bytes::asList)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList()));
        }
    }

    @Nonnull
    private byte[] encryptBlock(byte[] block, PublicKey publicKey) {
        try {
            // A fresh Cipher for each chunk keeps calls independent, because a Cipher instance
            // holds state and is not thread-safe.
            var cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(block);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            // The exception is unchecked, so it can be thrown from the lambdas in the encrypt
            // pipeline.
            throw new RepoManagerSecretException(IMessageList.Messages::failed_to_encrypted_secret, e);
        }
    }

    @Nonnull
    private byte[] decryptWithPrivateKey(byte[] encryptedSecret, PrivateKey privateKey) {
        int numBits = KeyUtils.getKeySize(privateKey);
        // Each ciphertext chunk is the full key length, for example 256 bytes for a 2048-bit key.
        // The 768-byte example therefore splits back into three chunks, whose plaintexts rejoin
        // into the original 400 bytes.
        int maxBlockLength = numBits / Byte.SIZE;

        // расшифровать все за один проход
        if (encryptedSecret.length <= maxBlockLength) {
            return decryptBlock(encryptedSecret, privateKey);
        } else {
            return Bytes.toArray(splitIntoBlocks(encryptedSecret, maxBlockLength).stream()
                    .map(block -> decryptBlock(block, privateKey))
                    .map(Bytes::asList)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList()));
        }
    }

    @Nonnull
    private byte[] decryptBlock(byte[] block, PrivateKey privateKey) {
        try {
            var cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(block);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException e) {
            // A wrong key, or a corrupted or wrongly split chunk, usually surfaces here as
            // BadPaddingException and is reported with the decrypt message.
            throw new RepoManagerSecretException(IMessageList.Messages::failed_to_decrypt_secret, e);
        }
    }

    @Nonnull
    private List<byte[]> splitIntoBlocks(byte[] secret, int maxLength) {
        List<byte[]> blocks = new ArrayList<>(16);
        int offset = 0;
        while (offset < secret.length) {
            // The last chunk may be shorter: 400 bytes with maxLength 190 gives the ranges 0-190,
            // 190-380 and 380-400. An empty input yields an empty list.
            int end = Math.min(offset + maxLength, secret.length);
            byte[] block = Arrays.copyOfRange(secret, offset, end);
            offset += maxLength;
            blocks.add(block);
        }
        return blocks;
    }

    @Nonnull
    private EncryptResult toEncryptResponse(byte[] encryptedSecret, SecretAlgorithm secretAlgorithm) {
        // The algorithm copied into the result comes from the request, which encrypt's checks have
        // already limited to RSA.
        return EncryptResult.builder()
                .secret(encryptedSecret)
                .algorithm(secretAlgorithm)
                .build();
    }

    @Nonnull
    private DecryptResult toDecryptResponse(byte[] decryptedSecret, SecretAlgorithm secretAlgorithm) {
        return DecryptResult.builder()
                .data(decryptedSecret)
                .algorithm(secretAlgorithm)
                .build();
    }

}
