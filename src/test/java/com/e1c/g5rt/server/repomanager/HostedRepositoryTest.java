/*
 * Runs the hosting service end to end inside a Spring context scanned from the com.e1c package. It
 * covers repositories, settings, commits, branches, tags, keys, request validation and the
 * provider registry. The context and service are shared by all tests, while each test gets its own
 * repository, created beforehand under an id equal to the test method's name. Every call is waited
 * on with block, and helper methods add commits, read content as text and list branch names.
 */
package com.e1c.g5rt.server.repomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.server.repomanager.app.api.hosted.AddBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddSettingsRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.AddTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Branch;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Commit;
import com.e1c.g5rt.server.repomanager.app.api.hosted.CreateRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteKeyRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DeleteTagRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.DuplicateImplementationException;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetBranchRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetCommitRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetContentRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetRepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.GetSettingsRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.HostedRepository;
import com.e1c.g5rt.server.repomanager.app.api.hosted.IRepositoryHostingManagementService;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Key;
import com.e1c.g5rt.server.repomanager.app.api.hosted.ListRepositoriesRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryId;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositoryRequest;
import com.e1c.g5rt.server.repomanager.app.api.hosted.RepositorySettings;
import com.e1c.g5rt.server.repomanager.app.api.hosted.Tag;
import com.e1c.g5rt.server.repomanager.app.api.hosted.spi.HostingServiceProvider;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGenerationRequest;
import com.e1c.g5rt.server.repomanager.app.api.secret.KeyGeneratorApi;
import com.e1c.g5rt.server.repomanager.app.api.secret.SecretAlgorithm;
import com.e1c.g5rt.server.repomanager.app.internal.hosted.RepositoryHostingRegistry;
import com.e1c.g5rt.server.repomanager.domain.HostingAuthSettings;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting.HostingType;
import com.e1c.g5rt.server.validation.api.ValidationException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class HostedRepositoryTest {

    /**
     * Uses a non-empty token, unlike the hosting in the validation test, so requests built with
     * this hosting pass the token check.
     */
    private static final RepositoryHosting HOSTING = new RepositoryHosting(HostingType.GITLAB, "https://gitlab.example.com",
            new HostingAuthSettings.TokenAuthSettings("token"));

    private static AnnotationConfigApplicationContext context;
    private static IRepositoryHostingManagementService hosting;

    private RepositoryId id;

    @BeforeAll
    static void setUp() {
        // Scans every component under com.e1c; getBean then fails unless a single bean, or a
        // primary one, implements the service interface.
        context = new AnnotationConfigApplicationContext("com.e1c");
        hosting = context.getBean(IRepositoryHostingManagementService.class);
    }

    @AfterAll
    static void tearDown() {
        context.close();
    }

    @BeforeEach
    void createRepository(TestInfo test) {
        // The method name keeps each test's repository id distinct; a @Test method always has a
        // TestMethod, so orElseThrow does not fire.
        id = new RepositoryId(test.getTestMethod().orElseThrow().getName());
        // Blocks so the repository exists with its main branch before the test body runs; the
        // later tests commit to and read from main.
        hosting.createRepository(HOSTING, new CreateRepositoryRequest(id, "project", "main")).block();
    }

    @Test
    void repositories() {
        assertEquals(new HostedRepository(id, "project"),
                hosting.getRepository(HOSTING, new GetRepositoryRequest(id)).block());
        // Filters down to this test's id because the hosting can hold other repositories; the id
        // must then appear exactly once.
        assertEquals(List.of(id), hosting.listRepositories(HOSTING, new ListRepositoriesRequest())
                .map(HostedRepository::getId).filter(id::equals).collectList().block());

        hosting.deleteRepository(HOSTING, new DeleteRepositoryRequest(id)).block();
        // After deletion, reading the repository fails with a NoSuchElementException raised from
        // block.
        assertThrows(NoSuchElementException.class,
                () -> hosting.getRepository(HOSTING, new GetRepositoryRequest(id)).block());
    }

    @Test
    void settings() {
        hosting.addSettings(HOSTING, new AddSettingsRequest(id, new RepositorySettings(Map.of("visibility", "private"))))
                .block();

        assertEquals(Map.of("visibility", "private"),
                hosting.getSettings(HOSTING, new GetSettingsRequest(id)).block().getValues());
    }

    @Test
    void commits() {
        Commit first = addCommit("first", "one");
        Commit second = addCommit("second", "two");

        // Commits are listed oldest first: first, then second.
        assertEquals(List.of(first, second), hosting.listCommits(HOSTING, new RepositoryRequest(id)).collectList().block());
        assertEquals(first, hosting.getCommit(HOSTING, new GetCommitRequest(id, first.getId())).block());
        // main yields the latest commit's content while the first commit's id still yields the
        // older content, so a ref can be a branch name or a commit id.
        assertEquals("two", content("main"));
        assertEquals("one", content(first.getId()));
        // Committing to a branch that does not exist fails with NoSuchElementException instead of
        // creating the branch.
        assertThrows(NoSuchElementException.class,
                () -> hosting.addCommit(HOSTING, new AddCommitRequest(id, "absent", "lost", new byte[1])).block());
    }

    @Test
    void branches() {
        Commit commit = addCommit("first", "one");

        // feature is created from main, so it points at the commit made just before.
        assertEquals(new Branch("feature", commit.getId()),
                hosting.addBranch(HOSTING, new AddBranchRequest(id, "feature", "main")).block());
        // The listing is expected to give main first, then feature.
        assertEquals(List.of("main", "feature"), branchNames());
        assertEquals(commit.getId(), hosting.getBranch(HOSTING, new GetBranchRequest(id, "feature")).block().getCommitId());

        hosting.deleteBranch(HOSTING, new DeleteBranchRequest(id, "feature")).block();
        assertEquals(List.of("main"), branchNames());
        // deleteBranches removes every branch, main included, which leaves an empty list.
        hosting.deleteBranches(HOSTING, new RepositoryRequest(id)).block();
        assertEquals(List.of(), branchNames());
    }

    @Test
    void tags() {
        Commit commit = addCommit("first", "one");

        // The tag points at main's head commit, and its name resolves as a ref for content just as
        // a branch does.
        assertEquals(new Tag("v1", commit.getId()), hosting.addTag(HOSTING, new AddTagRequest(id, "v1", "main")).block());
        assertEquals("one", content("v1"));

        hosting.deleteTag(HOSTING, new DeleteTagRequest(id, "v1")).block();
        // Once the tag is deleted, reading content by its name fails with NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> content("v1"));
    }

    @Test
    void keys() {
        // Generates a 2048-bit RSA pair and registers its public half, read as UTF-8 text, as the
        // key.
        byte[] publicKey = context.getBean(KeyGeneratorApi.class).generate(KeyGenerationRequest.builder()
                .algorithm(SecretAlgorithm.RSA).keySize(2048).build()).block().getPublicKey();
        String sshKey = new String(publicKey, StandardCharsets.UTF_8);

        Key key = hosting.addKey(HOSTING, new AddKeyRequest(id, sshKey, "deploy")).block();
        // The listing must hold only the added key, with the id the hosting assigned to it.
        assertEquals(List.of(new Key(key.getId(), "deploy", sshKey)),
                hosting.listKeys(HOSTING, new RepositoryRequest(id)).collectList().block());

        hosting.deleteKey(HOSTING, new DeleteKeyRequest(id, key.getId())).block();
        assertEquals(List.of(), hosting.listKeys(HOSTING, new RepositoryRequest(id)).collectList().block());
    }

    /**
     * Each invalid call throws ValidationException directly from the method call, with no block,
     * so validation runs before any publisher is returned.
     */
    @Test
    void invalidRequestsFailBeforeTheProvider() {
        // The same hosting address with an empty token, which validation reports as not given.
        RepositoryHosting noToken = new RepositoryHosting(HostingType.GITLAB, "https://gitlab.example.com",
                new HostingAuthSettings.TokenAuthSettings(""));
        ValidationException token = assertThrows(ValidationException.class,
                () -> hosting.getBranch(noToken, new GetBranchRequest(id, "main")));
        // Exactly one message is expected, so the valid repository id and branch add no errors.
        assertEquals(List.of("Не указан токен."), token.getMessages());

        ValidationException branch = assertThrows(ValidationException.class,
                () -> hosting.getBranch(HOSTING, new GetBranchRequest(id, null)));
        assertEquals(List.of("Не указана ветка."), branch.getMessages());

        // An empty commit message is rejected with its own message, even though the branch and
        // content are set.
        ValidationException commitMessage = assertThrows(ValidationException.class,
                () -> hosting.addCommit(HOSTING, new AddCommitRequest(id, "main", "", new byte[1])));
        assertEquals(List.of("Не указано сообщение коммита."), commitMessage.getMessages());

        // An empty repository id is rejected even though the branch is valid.
        ValidationException repositoryId = assertThrows(ValidationException.class,
                () -> hosting.getBranch(HOSTING, new GetBranchRequest(new RepositoryId(""), "main")));
        assertEquals(List.of("Не указан идентификатор репозитория."), repositoryId.getMessages());
        // The same validator passes the next request: the error above is not carried over.
        assertEquals("main", hosting.getBranch(HOSTING, new GetBranchRequest(id, "main")).block().getName());
    }

    @Test
    void twoProvidersForOneHostingTypeAreRejected() {
        // Passing the same provider twice gives two providers with one hosting type, so the
        // registry constructor throws.
        HostingServiceProvider provider = context.getBean(HostingServiceProvider.class);

        assertThrows(DuplicateImplementationException.class,
                () -> new RepositoryHostingRegistry(List.of(provider, provider)));
    }

    /**
     * Commits the given text as project content to main and returns the commit that was created.
     */
    private Commit addCommit(String message, String content) {
        return hosting.addCommit(HOSTING, new AddCommitRequest(id, "main", message,
                content.getBytes(StandardCharsets.UTF_8))).block();
    }

    /**
     * Reads the content for a ref, decodes each buffer as UTF-8 and joins the pieces in the order
     * they arrive into one string.
     */
    private String content(String ref) {
        return hosting.getContent(HOSTING, new GetContentRequest(id, ref))
                .map(buffer -> StandardCharsets.UTF_8.decode(buffer).toString())
                .collect(Collectors.joining()).block();
    }

    /**
     * Returns the branch names of this test's repository in the order the hosting lists them.
     */
    private List<String> branchNames() {
        return hosting.listBranches(HOSTING, new RepositoryRequest(id)).map(Branch::getName).collectList().block();
    }
}
