package com.e1c.g5rt.server.repomanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.server.repomanager.app.api.secret.DecryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGeneratorApi;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretService;
import com.e1c.g5rt.server.validation.api.ValidationException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class SecretTest {

    private static AnnotationConfigApplicationContext context;
    private static SecretService secrets;

    @BeforeAll
    static void setUp() {
        context = new AnnotationConfigApplicationContext("com.e1c");
        secrets = context.getBean(SecretService.class);
    }

    @AfterAll
    static void tearDown() {
        context.close();
    }

    @Test
    void decryptsWhatItEncrypted() {
        byte[] shortSecret = "password".getBytes(StandardCharsets.UTF_8);
        // Longer than one RSA block (190 bytes for a 2048-bit key), so it is encrypted in parts.
        byte[] longSecret = "секрет ".repeat(40).getBytes(StandardCharsets.UTF_8);

        for (byte[] secret : List.of(shortSecret, longSecret)) {
            byte[] encrypted = encrypt(secrets, secret);
            assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1)
                    .contains(new String(secret, StandardCharsets.ISO_8859_1)));
            assertArrayEquals(secret, decrypt(secrets, encrypted));
        }
    }

    @Test
    void keyPairOutlivesRestart() {
        byte[] encrypted = encrypt(secrets, "kept".getBytes(StandardCharsets.UTF_8));

        try (var restarted = new AnnotationConfigApplicationContext("com.e1c")) {
            assertEquals("kept", new String(decrypt(restarted.getBean(SecretService.class), encrypted),
                    StandardCharsets.UTF_8));
        }
    }

    @Test
    void requestWithoutSecretFailsValidation() {
        ValidationException error = assertThrows(ValidationException.class, () -> secrets.encrypt(
                EncryptRequest.builder().algorithm(SecretAlgorithm.RSA).build()));
        assertEquals(List.of("Не указан секрет."), error.getMessages());
    }

    @Test
    void generatesSshKeyPair() {
        KeyGeneratorApi generator = context.getBean(KeyGeneratorApi.class);
        KeyGenerationRequest.KeyGenerationRequestBuilder request = KeyGenerationRequest.builder()
                .algorithm(SecretAlgorithm.RSA).keySize(2048);

        KeyGenerationResult plain = generator.generate(request.build()).block();
        assertTrue(new String(plain.getPublicKey(), StandardCharsets.UTF_8).startsWith("ssh-rsa "));
        String privateKey = new String(plain.getPrivateKey(), StandardCharsets.UTF_8);
        assertTrue(privateKey.startsWith("-----BEGIN RSA PRIVATE KEY-----"), privateKey);

        KeyGenerationResult encrypted = generator.generate(request.encryptPrivateKey(true).build()).block();
        String decrypted = new String(decrypt(secrets, encrypted.getPrivateKey()), StandardCharsets.UTF_8);
        assertTrue(decrypted.startsWith("-----BEGIN RSA PRIVATE KEY-----"), decrypted);
    }

    private static byte[] encrypt(SecretService service, byte[] secret) {
        return service.encrypt(EncryptRequest.builder().secret(secret).algorithm(SecretAlgorithm.RSA).build())
                .block().getSecret();
    }

    private static byte[] decrypt(SecretService service, byte[] secret) {
        return service.decrypt(DecryptRequest.builder().withSecret(secret).withAlgorithm(SecretAlgorithm.DEFAULT)
                .build()).block().getData();
    }
}
