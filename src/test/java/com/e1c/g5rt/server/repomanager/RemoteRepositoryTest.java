package com.e1c.g5rt.server.repomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.server.repomanager.app.api.remote.FetchRequest;
import com.e1c.g5rt.server.repomanager.app.api.remote.PushRequest;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteBranch;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteFailure;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteNotFoundException;
import com.e1c.g5rt.server.repomanager.app.api.remote.RepositoryService;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.EncryptResult;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGeneratorApi;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretService;
import com.e1c.g5rt.server.repomanager.domain.AuthSettings;
import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;
import com.e1c.g5rt.server.validation.api.ValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.pubkey.AcceptAllPublickeyAuthenticator;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.transport.UploadPack;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.util.FS;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class RemoteRepositoryTest {

    @TempDir
    static Path dir;

    private static AnnotationConfigApplicationContext context;
    private static RepositoryService repositories;
    private static RemoteRepository remote;

    @BeforeAll
    static void setUp() throws Exception {
        context = new AnnotationConfigApplicationContext("com.e1c");
        repositories = context.getBean(RepositoryService.class);

        Path bare = dir.resolve("remote.git");
        Git.init().setBare(true).setInitialBranch("main").setDirectory(bare.toFile()).call().close();
        try (Git work = Git.init().setInitialBranch("main").setDirectory(dir.resolve("work").toFile()).call()) {
            commitFile(work, "README.md", "main");
            work.branchCreate().setName("feature").call();
            work.checkout().setName("feature").call();
            commitFile(work, "feature.txt", "feature");
            work.push().setRemote(bare.toUri().toString()).setPushAll().call();
        }
        remote = new RemoteRepository(bare.toUri(), new AuthSettings.NoAuth());
    }

    @AfterAll
    static void tearDown() {
        context.close();
    }

    @Test
    void listsBranchesWithTheirCommits() throws IOException {
        List<RemoteBranch> branches = repositories.listBranches(remote).collectList().block();

        assertEquals(Map.of("main", head("main"), "feature", head("feature")), branches.stream()
                .collect(Collectors.toMap(RemoteBranch::getName, branch -> branch.getCommitId().getId())));
    }

    @Test
    void credentialsEncryptedWithSecretServiceAreDecrypted() {
        RemoteRepository withCredentials = new RemoteRepository(remote.getUri(),
                new AuthSettings.UserPasswordAuth(encrypt("user"), encrypt("password")));

        assertEquals(2, repositories.listBranches(withCredentials).count().block());

        RemoteRepository notEncrypted = new RemoteRepository(remote.getUri(),
                new AuthSettings.UserPasswordAuth(bytes("user"), bytes("password")));
        RemoteFailure failure = assertThrows(RemoteFailure.class,
                () -> repositories.listBranches(notEncrypted).blockLast());
        assertEquals("Не удалось расшифровать секрет.", failure.getMessage());
    }

    @Test
    void keyAuthConnectsOnlyToHostsInKnownHosts() throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("localhost");
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("host-key")));
        sshd.setPublickeyAuthenticator(AcceptAllPublickeyAuthenticator.INSTANCE);
        sshd.setCommandFactory((channel, command) -> new UploadPackCommand(command));
        sshd.start();
        File userHome = FS.DETECTED.userHome();
        FS.DETECTED.setUserHome(dir.resolve("home").toFile());
        try {
            byte[] key = context.getBean(KeyGeneratorApi.class).generate(KeyGenerationRequest.builder()
                    .algorithm(SecretAlgorithm.RSA).keySize(2048).encryptPrivateKey(true).build()).block().getPrivateKey();
            RemoteRepository overSsh = new RemoteRepository(
                    URI.create("ssh://git@localhost:" + sshd.getPort() + "/remote.git"), new AuthSettings.KeyAuth(key));

            RemoteFailure failure = assertThrows(RemoteFailure.class, () -> repositories.listBranches(overSsh).blockLast());
            assertEquals("Ключ сервера не прошел проверку.", failure.getMessage());

            String hostKey = PublicKeyEntry.toString(sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
            Files.createDirectories(dir.resolve("home/.ssh"));
            Files.writeString(dir.resolve("home/.ssh/known_hosts"), "[localhost]:" + sshd.getPort() + " " + hostKey + "\n");
            assertEquals(2, repositories.listBranches(overSsh).count().block());
        } finally {
            FS.DETECTED.setUserHome(userHome);
            sshd.stop();
        }
    }

    @Test
    void downloadsBranchAsZipWithoutGitFolder() throws IOException {
        InputStream archive = repositories.downloadArchive(FetchRequest.builder()
                .repository(remote).ref("feature").build()).block();

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(archive)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        assertTrue(entries.containsAll(List.of("git-repository/README.md", "git-repository/feature.txt")), entries::toString);
        assertFalse(entries.stream().anyMatch(name -> name.contains(".git/")), entries::toString);
    }

    @Test
    void commitsAndPushesProjectToBranch() throws IOException {
        String before = head("main");

        repositories.commitAndPush(PushRequest.builder()
                .repository(remote)
                .authorName("Tester")
                .authorEmail("tester@example.com")
                .commitMessage("Update readme")
                .branch("main")
                .project(zip(Map.of("README.md", "changed", "docs/new.txt", "new")))
                .filesToCommit(List.of("README.md", "docs/new.txt"))
                .build()).block();

        try (Repository repository = Git.open(dir.resolve("remote.git").toFile()).getRepository();
             RevWalk walk = new RevWalk(repository)) {
            RevCommit commit = walk.parseCommit(repository.resolve("main"));
            assertEquals(before, commit.getParent(0).getName());
            assertEquals("Update readme", commit.getFullMessage());
            assertEquals("Tester", commit.getAuthorIdent().getName());
            assertEquals("tester@example.com", commit.getAuthorIdent().getEmailAddress());
            try (TreeWalk file = TreeWalk.forPath(repository, "docs/new.txt", commit.getTree())) {
                assertEquals("new", new String(repository.open(file.getObjectId(0)).getBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    void gitErrorsAreMapped() {
        assertThrows(RemoteNotFoundException.class, () -> repositories.downloadArchive(FetchRequest.builder()
                .repository(remote).ref("absent").build()).block());

        RemoteRepository unsupported = new RemoteRepository(URI.create("unknown://host/repo.git"),
                new AuthSettings.NoAuth());
        RemoteFailure failure = assertThrows(RemoteFailure.class,
                () -> repositories.listBranches(unsupported).blockLast());
        assertTrue(failure.getMessage().startsWith(
                "Неподдерживаемый формат URI  репозитория: \"unknown://host/repo.git\"."), failure.getMessage());
    }

    @Test
    void invalidRequestsFailValidation() {
        ValidationException noRef = assertThrows(ValidationException.class,
                () -> repositories.downloadArchive(FetchRequest.builder().repository(remote).build()));
        assertEquals(List.of("Не указана ссылка."), noRef.getMessages());

        ValidationException noRepository = assertThrows(ValidationException.class,
                () -> repositories.downloadArchive(FetchRequest.builder().ref("main").build()));
        assertEquals(List.of("Не указан адрес репозитория."), noRepository.getMessages());

        ValidationException noBranch = assertThrows(ValidationException.class,
                () -> repositories.commitAndPush(PushRequest.builder().repository(remote)
                        .commitMessage("message").project(InputStream.nullInputStream()).build()));
        assertEquals(List.of("Не указана ветка."), noBranch.getMessages());

        RemoteRepository noCredentials = new RemoteRepository(remote.getUri(),
                new AuthSettings.UserPasswordAuth(null, null));
        ValidationException credentials = assertThrows(ValidationException.class,
                () -> repositories.listBranches(noCredentials));
        assertEquals(List.of("Не указаны имя пользователя и пароль."), credentials.getMessages());
    }

    /** Serves the test's bare repository to {@code git ls-remote} and {@code git fetch} over SSH. */
    private static final class UploadPackCommand extends AbstractCommandSupport {

        UploadPackCommand(String command) {
            super(command, null);
        }

        @Override
        public void run() {
            try (Git git = Git.open(dir.resolve("remote.git").toFile())) {
                new UploadPack(git.getRepository()).upload(getInputStream(), getOutputStream(), getErrorStream());
                onExit(0);
            } catch (IOException e) {
                onExit(1, e.getMessage());
            }
        }
    }

    private static void commitFile(Git git, String name, String content) throws Exception {
        Files.writeString(git.getRepository().getWorkTree().toPath().resolve(name), content);
        git.add().addFilepattern(name).call();
        git.commit().setMessage("Add " + name).setAuthor("Author", "author@example.com")
                .setCommitter("Author", "author@example.com").setSign(false).call();
    }

    private static String head(String branch) throws IOException {
        try (Git git = Git.open(dir.resolve("remote.git").toFile())) {
            return git.getRepository().resolve(branch).getName();
        }
    }

    private static InputStream zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(bytes(file.getValue()));
                zip.closeEntry();
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    private static byte[] encrypt(String value) {
        EncryptResult result = context.getBean(SecretService.class).encrypt(EncryptRequest.builder()
                .secret(bytes(value)).algorithm(SecretAlgorithm.RSA).build()).block();
        return result.getSecret();
    }

    private static byte[] bytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
