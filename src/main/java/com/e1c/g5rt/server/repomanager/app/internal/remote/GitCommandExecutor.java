/*
 * Runs JGit operations against a remote repository inside a throwaway workspace. It can list
 * branch heads, clone one branch and zip its work tree, or clone one branch, replace its work tree
 * with an uploaded project, then commit and push. Each public method creates a workspace through
 * the instance and attaches credentials with configureAuth, either a password provider or an SSH
 * callback that reads a key written into the workspace. It then runs the command and deletes the
 * workspace in a finally block. The nested GitErrorMapper turns JGit failures into RemoteException
 * variants, judging by exception type and message text.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote;

import static com.e1c.chassis.gears.base.GearsPreconditions.checkArgument;
import static com.e1c.chassis.gears.base.GearsStrings.isNullOrEmpty;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.instance.api.IInstance;
import com.e1c.chassis.gears.io.ZipUtil;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteBranch;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteException;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteFailure;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteNotFoundException;
import static com.e1c.g5rt.server.repomanager.app.internal.remote.IMessageList.Messages;
import com.e1c.g5rt.server.repomanager.domain.AuthSettings;
import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.eclipse.jgit.api.CloneCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.LsRemoteCommand;
import org.eclipse.jgit.api.PushCommand;
import org.eclipse.jgit.api.TransportCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.JGitInternalException;
import org.eclipse.jgit.api.errors.TransportException;
import org.eclipse.jgit.errors.NotSupportedException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.SshTransport;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.jgit.transport.sshd.SshdSessionFactory;
import org.eclipse.jgit.transport.sshd.SshdSessionFactoryBuilder;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("RepoManager.GitCommandExecutor")
public class GitCommandExecutor {

    /**
     * Folder inside the workspace that holds the private key and ssh config; the same name is also
     * used for the known_hosts folder under the process user's home directory.
     */
    private static final String SSH_DIR_NAME = ".ssh";
    /**
     * Name handed to the instance whenever a workspace is created for a call.
     */
    private static final String WORKSPACE_DIR_NAME = "git-command-executor-ws";
    /**
     * Subfolder of the workspace into which clones are checked out; archives are built relative to
     * the workspace, so their entry names start with this name.
     */
    private static final String REPOSITORY_DIR_NAME = "git-repository";

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Used only by listBranches, to turn each ref returned by ls-remote into a RemoteBranch.
     */
    private final RepositoryModelMapper repositoryModelMapper;
    private final IInstance instance;

    @Autowired
    public GitCommandExecutor(RepositoryModelMapper repositoryModelMapper, IInstance instance) {
        this.repositoryModelMapper = repositoryModelMapper;
        this.instance = instance;
    }

    /**
     * Отправляет запрос {@code git ls-remote} для получения списка веток удаленного репозитория
     *
     * @throws RemoteException при ошибках во время работы с git
     */
    public @Nonnull List<RemoteBranch> listBranches(RemoteRepository remote) {
        checkArgument(remote != null, "remote must not be null");

        // setHeads(true) limits the listing to refs under refs/heads, so tags and other refs are
        // not returned.
        LsRemoteCommand command = Git.lsRemoteRepository()
                .setHeads(true)
                .setRemote(remote.getUri().toString());

        log.debug("Branches will be requested from {}", remote.getUri());

        // A workspace is needed even though nothing is cloned, because key authentication writes
        // its key and config files into it.
        Path workDirectory = createWorkDirectory();
        configureAuth(remote, command, workDirectory);

        try {
            return command
                    .call()
                    .stream()
                    .map(repositoryModelMapper::toRemoteBranch)
                    .collect(Collectors.toList());
        } catch (GitAPIException e) {
            // Checked JGit errors, such as TransportException, are classified by their message
            // text.
            throw GitErrorMapper.toRemoteException(e);
        } catch (JGitInternalException e) {
            // Unchecked internal errors are given the remote URI, so an unsupported-URI cause can
            // name it in the resulting message.
            throw GitErrorMapper.toRemoteException(e, remote.getUri());
        } finally {
            // Deleting in finally removes any private key written for this call, whether the call
            // succeeded or failed.
            deleteDirectory(workDirectory);
        }
    }

    /**
     * Скачивает указанную ветку репозитория в архив
     *
     * @throws RemoteException при ошибках во время работы с git
     */
    public @Nonnull ByteArrayOutputStream downloadArchive(RemoteRepository remote, String ref) {
        checkArgument(remote != null, "remote must not be null");
        checkArgument(!isNullOrEmpty(ref), "ref must not be null or empty");

        log.info("Downloading repository as archive. Repository uri: {}. ref: {}",
                remote.getUri(), ref);

        Path workDirectory = createWorkDirectory();

        // Only the requested branch is fetched and checked out; for example, ref "main" is fetched
        // as refs/heads/main. The clone is non-bare because the archive is built from the
        // checked-out files.
        CloneCommand command = Git.cloneRepository()
                .setURI(remote.getUri().toString())
                .setBranchesToClone(List.of(qualifiedRefName(ref)))
                .setBranch(qualifiedRefName(ref))
                .setDirectory(workDirectory.resolve(REPOSITORY_DIR_NAME).toFile())
                .setBare(false);

        configureAuth(remote, command, workDirectory);

        // try-with-resources closes the repository before the finally block deletes its folder.
        try (Git git = command.call()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // stripParent is set, so a file src/a.txt is stored as git-repository/src/a.txt, and
            // the .git folder is left out.
            zipDirectory(git.getRepository().getWorkTree().toPath(), stream, true);
            // Closing the ZipOutputStream inside zipDirectory also closes this
            // ByteArrayOutputStream, which keeps its bytes readable; the whole archive is held in
            // memory.
            return stream;
        } catch (GitAPIException e) {
            throw GitErrorMapper.toRemoteException(e);
        } catch (JGitInternalException e) {
            throw GitErrorMapper.toRemoteException(e, remote.getUri());
        } catch (IOException e) {
            // An IOException here comes from walking the work tree or writing the zip.
            throw new RemoteException(Messages::unknown_error, e);
        } finally {
            deleteDirectory(workDirectory);
        }
    }

    /**
     * Заливает проект в удаленный репозиторий
     *
     * @throws RemoteException при ошибках во время работы с git
     */
    public @Nonnull void commitAndPush(GitCommitRequest commitRequest) {
        checkArgument(commitRequest != null, "commitRequest must not be null");

        log.info("Source code will be uploaded for {}, branch: {}, commitMessage: {}, filesToCommit: {}, authorName: {}",
                commitRequest.getRepository().getUri(),
                commitRequest.getBranch(),
                commitRequest.getCommitMessage(),
                commitRequest.getFilesToCommit(),
                commitRequest.getAuthorName());

        Path workDirectory = createWorkDirectory();
        // The upload is unzipped straight into this clone folder, so it replaces the checked-out
        // files in place.
        Path repoDir = workDirectory.resolve(REPOSITORY_DIR_NAME);

        RemoteRepository remote = commitRequest.getRepository();
        // The target branch must already exist on the remote, because only that branch is cloned
        // and checked out.
        CloneCommand command = Git.cloneRepository()
                .setURI(remote.getUri().toString())
                .setBranchesToClone(List.of(qualifiedRefName(commitRequest.getBranch())))
                .setBranch(qualifiedRefName(commitRequest.getBranch()))
                .setDirectory(repoDir.toFile())
                .setBare(false);

        configureAuth(remote, command, workDirectory);

        try (Git git = command.call()) {
            // Clearing first means that top-level tracked paths missing from the uploaded archive
            // do not survive in the work tree; .git is not part of the HEAD tree and is kept.
            clearWorkTree(git);
            ZipUtil.unzip(commitRequest.getProject(), repoDir.toFile());
            // Each listed path is first removed from the index only and then added back from the
            // work tree. A path that exists after unzipping is staged with its new content, while
            // a path that no longer exists is not re-added and so ends up staged as removed.
            for (String file : commitRequest.getFilesToCommit()) {
                git.rm().addFilepattern(file).setCached(true).call();
                git.add().addFilepattern(file).call();
            }
            // The request's name and email are applied as the committer identity; the commit holds
            // exactly what the loop above staged.
            git.commit()
                    .setCommitter(commitRequest.getAuthorName(), commitRequest.getAuthorEmail())
                    .setMessage(commitRequest.getCommitMessage())
                    .call();

            // The push is a separate transport command and needs its own configureAuth call; with
            // key auth, the .ssh folder created for the clone is found and reused.
            PushCommand pushCommand = git.push();
            configureAuth(remote, pushCommand, workDirectory);

            pushCommand.call();
        } catch (GitAPIException e) {
            throw GitErrorMapper.toRemoteException(e);
        } catch (JGitInternalException e) {
            throw GitErrorMapper.toRemoteException(e, commitRequest.getRepository().getUri());
        } catch (IOException e) {
            // An IOException here can come from clearing the work tree or from unzipping the
            // project.
            throw new RemoteException(Messages::unknown_error, e);
        } finally {
            deleteDirectory(workDirectory);
        }
    }

    /**
     * Приводит имя ветки к формату refs/heads/<branch-name>
     */
    private String qualifiedRefName(String ref) {
        // For example, "main" becomes "refs/heads/main" and "refs/heads/dev" is returned
        // unchanged. ref must be non-null, which downloadArchive's argument check and
        // GitCommitRequest's build() ensure.
        String prefix = Constants.R_HEADS;
        if (ref.startsWith(prefix)) {
            return ref;
        } else {
            return prefix + ref;
        }
    }

    /**
     * Deletes from the work tree every top-level entry of the HEAD commit's tree, each one
     * recursively, so tracked content is gone before the upload is unpacked; untracked top-level
     * files are not touched.
     */
    private void clearWorkTree(Git git) throws IOException {
        try (RevWalk revWalk = new RevWalk(git.getRepository()))  {

            // HEAD is the tip of the single branch the clone checked out.
            RevTree tree = revWalk.parseCommit(git.getRepository().resolve(Constants.HEAD)).getTree();

            try (TreeWalk treeWalk = new TreeWalk(git.getRepository()))  {
                treeWalk.addTree(tree);
                // Non-recursive, so the walk yields only top-level files and folders, and
                // deleteDirectory removes each folder together with its content.
                treeWalk.setRecursive(false);
                treeWalk.setFilter(TreeFilter.ALL);

                while (treeWalk.next()) {
                    Path filePath = git.getRepository().getWorkTree().toPath().resolve(treeWalk.getPathString());
                    log.debug("Deleting {}", filePath);
                    deleteDirectory(filePath);
                }
            }
        }
    }

    /**
     * Настраивает аутентификацию для исходящих транспортов в зависимости от типа используемой аутентификации:
     * <ul>
     *     <li>{@link AuthSettings.UserPasswordAuth Парольная аутентификация}</li>
     *     <li>{@link AuthSettings.KeyAuth Аутентификация по ключу}</li>
     * </ul>
     *
     * @throws RemoteException если не удалось инициализировать SSH окружение
     */
    private void configureAuth(RemoteRepository remote,
                               TransportCommand<?, ?> command,
                               Path workDirectory) {
        // The settings type chooses the mechanism; any other type, including null, leaves the
        // command without credentials and only logs a warning.
        AuthSettings authSettings = remote.getAuthSettings();

        if (authSettings instanceof AuthSettings.UserPasswordAuth) {
            log.debug("Username Password auth settings will be used for {}", remote.getUri());
            var userPasswordAuth = (AuthSettings.UserPasswordAuth) authSettings;
            // The username and password bytes are decoded as UTF-8 by usernamePasswordProvider.
            command.setCredentialsProvider(usernamePasswordProvider(userPasswordAuth.getUsername(), userPasswordAuth.getPassword()));
        } else if (authSettings instanceof AuthSettings.KeyAuth) {
            log.debug("SSH auth settings will be used for {}", remote.getUri());
            // The key files are written now, before the command runs, so the callback below only
            // needs the folder path.
            Path sshDir = prepareSshDirectory((AuthSettings.KeyAuth) authSettings, workDirectory);
            // The callback runs when JGit opens a transport; non-SSH transports such as HTTP are
            // left untouched.
            command.setTransportConfigCallback(transport -> {
                if (transport instanceof SshTransport) {
                    // Home and ssh folders both point at the workspace .ssh, so the id_rsa and
                    // config written there are used. Only public-key authentication is offered,
                    // and host keys are checked against known_hosts in the process user's real
                    // home folder.
                    SshdSessionFactory factory = new SshdSessionFactoryBuilder()
                            .setPreferredAuthentications("publickey")
                            .setHomeDirectory(sshDir.toFile())
                            .setSshDirectory(sshDir.toFile())
                            .setDefaultKnownHostsFiles(dir -> List.of(
                                    FS.DETECTED.userHome().toPath().resolve(SSH_DIR_NAME).resolve("known_hosts")))
                            .build(null);

                    ((SshTransport) transport).setSshSessionFactory(factory);
                }
            });
        } else {
            log.warn("Empty auth settings will be used for {}", remote.getUri());
        }
    }

    /**
     * Рекурсивно удаляет файл или папку с повторными попытками; ошибки только записываются в лог
     */
    private void deleteDirectory(Path path) {
        try {
            FileUtils.delete(path.toFile(), FileUtils.RECURSIVE | FileUtils.RETRY);
        } catch (IOException e) {
            // A leftover folder is logged but does not change the result of the git operation that
            // used it.
            log.error("Failed to clean directory: {}.", path, e);
        }
    }

    /**
     * Создает в рабочей области папку .ssh с приватным ключом и конфигурацией,
     * требующей, чтобы ключ хоста был в known_hosts пользователя. Если папка уже существует, возвращает ее.
     */
    private Path prepareSshDirectory(AuthSettings.KeyAuth keyAuth, Path workDirectory) {
        // The second call during one commitAndPush, made for the push, takes this branch and
        // reuses the files written for the clone.
        if (Files.exists(workDirectory.resolve(SSH_DIR_NAME))) {
            return workDirectory.resolve(SSH_DIR_NAME);
        }

        // MessageFormat puts the platform line separator in place of {0}. The result is a "Host *"
        // block with one indented "StrictHostKeyChecking yes" line, so hosts missing from
        // known_hosts are rejected rather than added.
        String sshConfig = MessageFormat.format("Host *{0}"
                + "    StrictHostKeyChecking yes{0}", System.lineSeparator());

        try {
            Path sshDir = workDirectory.resolve(SSH_DIR_NAME);
            // createDirectory and createFile throw if the path already exists; the existence check
            // above keeps repeated calls from reaching them.
            Files.createDirectory(sshDir);

            Path keyFile = sshDir.resolve("id_rsa");
            Path configFile = sshDir.resolve("config");

            Files.createFile(keyFile);
            Files.createFile(configFile);

            // The decrypted key bytes are written as they are; id_rsa is one of the default
            // identity names the SSH session factory looks for.
            Files.write(keyFile, keyAuth.getKey());
            Files.writeString(configFile, sshConfig);

            return sshDir;
        } catch (IOException e) {
            // Any I/O failure here surfaces as a RemoteException with its own message, not as a
            // mapped git error.
            throw new RemoteException(Messages::ssh_directory_initialization_error, e);
        }
    }

    /**
     * The provider answers JGit's username and password prompts with these two decoded strings.
     */
    private CredentialsProvider usernamePasswordProvider(byte[] username, byte[] password) {
        return new UsernamePasswordCredentialsProvider(
                new String(username, StandardCharsets.UTF_8),
                new String(password, StandardCharsets.UTF_8));
    }

    /**
     * Инициализирует рабочую область, которая разделена на папки:
     * <ul>
     *     <li>{@link GitCommandExecutor#SSH_DIR_NAME}</li>
     *     <li>{@link GitCommandExecutor#REPOSITORY_DIR_NAME}</li>
     * </ul>
     *
     * @return путь к рабочей области
     */
    private Path createWorkDirectory() {
        // Each public method calls this once and deletes the returned folder in its finally block.
        return instance.createWorkDirectory(WORKSPACE_DIR_NAME);
    }

    /**
     * Архивирует папку {@code directory} в ZIP, пропуская папки {@code .git}.
     * Переданный путь может указывать на папку и на отдельный файл.
     *
     * @param directory путь к папке для архивирования
     * @param os выходной поток, куда будет записываться ZIP архив
     * @param stripParent если {@code true}, имена записей строятся относительно родителя {@code directory},
     *                    т.е. начинаются с имени самой папки
     * @throws IOException в случае ошибок доступа к файлу или записи в zip-поток
     * @throws NoSuchFileException если {@code directory} не указывает на существующий файл или папку
     */
    private void zipDirectory(Path directory, OutputStream os, boolean stripParent) throws IOException {
        // Closing the ZipOutputStream finishes the archive and closes os as well.
        try (var zip = new ZipOutputStream(os)) {
            // preVisitDirectory runs before a folder's contents are visited, so each folder entry
            // precedes the entries of its files.
            Files.walkFileTree(directory, new SimpleFileVisitor<>() {
                @Override
                public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) {
                    return addFileEntry(path, attrs);
                }

                @Override
                public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) {
                    return addDirectoryEntry(path, attrs);
                }

                // @SneakyThrows lets an IOException from putNextEntry or copy leave the visitor,
                // whose methods cannot declare it; it then propagates out of walkFileTree to the
                // caller's IOException handler.
                @SneakyThrows
                private FileVisitResult addFileEntry(Path path, BasicFileAttributes attrs) {
                    Path dir = directory;
                    if (stripParent) {
                        // With stripParent, names are made relative to the parent, so they begin
                        // with the folder's own name; a path with no parent falls back to the
                        // folder itself and is logged.
                        if (dir.getParent() != null) {
                            dir = dir.getParent();
                        } else {
                            log.warn("Failed to get parent from {}", dir);
                        }
                    }

                    // Backslashes are replaced so entry names always use the forward slash of the
                    // zip format; for example, git-repository\src\a.txt on Windows becomes
                    // git-repository/src/a.txt.
                    String entryName = dir.relativize(path).toString().replace('\\', '/');
                    zip.putNextEntry(new ZipEntry(entryName));
                    // Copies the file's bytes into the current entry and leaves the zip stream
                    // open for the next one.
                    Files.copy(path, zip);
                    zip.closeEntry();
                    return FileVisitResult.CONTINUE;
                }

                @SneakyThrows
                private FileVisitResult addDirectoryEntry(Path path, BasicFileAttributes attrs) {
                    Path dir = directory;

                    // The walk's start folder gets an entry named after itself, such as
                    // "git-repository/", whatever stripParent is. It is checked before the .git
                    // test, so the root is never skipped.
                    if (path == directory) {
                        zip.putNextEntry(new ZipEntry(directory.getFileName().toString() + "/"));
                        zip.closeEntry();
                        return FileVisitResult.CONTINUE;
                    }

                    // Path.endsWith compares whole name elements, so only a folder named exactly
                    // .git is skipped with everything below it; a folder named my.git is kept.
                    if (path.endsWith(".git")) {
                        return FileVisitResult.SKIP_SUBTREE;
                    }

                    if (stripParent) {
                        if (dir.getParent() != null) {
                            dir = dir.getParent();
                        } else {
                            log.warn("Failed to get parent from {}", dir);
                        }
                    }

                    // The trailing "/" marks the entry as a directory in the zip.
                    String entryName = dir.relativize(path).toString().replace('\\', '/') + "/";
                    zip.putNextEntry(new ZipEntry(entryName));
                    zip.closeEntry();
                    return FileVisitResult.CONTINUE;
                }
            });
        }
    }

    /**
     * Maps JGit exceptions to RemoteException, RemoteNotFoundException or RemoteFailure carrying a
     * message from Messages; each result keeps the original exception as its cause.
     */
    private static class GitErrorMapper {

        private static final Logger LOG = LoggerFactory.getLogger(GitErrorMapper.class);

        /**
         * The plain strings are tested with contains, startsWith or endsWith, while the three
         * *_PATTERN values are regular expressions that String.matches must match against the
         * entire message.
         */
        private static final String CANNOT_LOG_IN_PREFIX = "Cannot log in at ";
        private static final String NOT_AUTHORIZED_SUFFIX = ": not authorized";
        private static final String REPOSITORY_NOT_FOUND = "Repository not found";
        private static final String AUTH_REQUIRED_MESSAGE =
                "Authentication is required but no CredentialsProvider has been registered";
        private static final String UNSUPPORTED_CREDENTIAL_MESSAGE = "Failed (UnsupportedCredentialItem) to execute";
        private static final String SERVER_KEY_NOT_VALIDATED = "Server key did not validate";
        private static final String BRANCH_NOT_FOUND_PATTERN = "Remote branch.*not found in upstream origin";
        private static final String UPLOAD_PACK_ERROR = "cannot open git-upload-pack";
        private static final String SSL_ERROR_PATTERN = ".*Secure connection to.*could not be established because of SSL problems";
        private static final String URI_NOT_SUPPORTED = "URI not supported";
        private static final String EMPTY_BRANCH_PATTERN = "Remote does not have .* available for fetch.";

        static RemoteException toRemoteException(GitAPIException e) {
            RemoteException error = mapTransportError(e);
            logIfUnexpected(error);
            return error;
        }

        static RemoteException toRemoteException(JGitInternalException e, URI uri) {
            RemoteException error = mapInternalError(e, uri);
            logIfUnexpected(error);
            return error;
        }

        /**
         * Записывает в лог ошибки, для которых удалось определить конкретную причину
         * (подклассы {@link RemoteException})
         */
        static void logIfUnexpected(RemoteException error) {
            // An exact-class test: a plain RemoteException carrying unknown_error is returned
            // without a warning here, while RemoteNotFoundException and RemoteFailure results are
            // logged.
            if (error.getClass() != RemoteException.class) {
                LOG.warn("Repository interaction error", error);
            }
        }

        static RemoteException mapTransportError(GitAPIException e) {
            // Only TransportException is inspected; other GitAPIException types, and transport
            // errors whose message is null or empty, become unknown_error.
            if (e instanceof TransportException) {
                String message = e.getMessage();
                if (isNullOrEmpty(message)) {
                    return new RemoteException(Messages::unknown_error, e);
                }

                // Checks run in this order and the first match wins, so a message that also
                // reports a login failure is still treated as not found. Example: "Remote branch
                // 'dev' not found in upstream origin" matches BRANCH_NOT_FOUND_PATTERN and yields
                // branch_not_found.
                if (message.contains(REPOSITORY_NOT_FOUND)) {
                    return new RemoteNotFoundException(Messages::repository_not_found, e);
                } else if (message.matches(BRANCH_NOT_FOUND_PATTERN)) {
                    return new RemoteNotFoundException(Messages::branch_not_found, e);
                } else if (message.matches(EMPTY_BRANCH_PATTERN)) {
                    return new RemoteFailure(Messages::empty_branch_list, e);
                } else if (message.contains(CANNOT_LOG_IN_PREFIX) || message.endsWith(NOT_AUTHORIZED_SUFFIX)) {
                    return new RemoteFailure(Messages::authentication_error, e);
                } else if (message.contains(AUTH_REQUIRED_MESSAGE)) {
                    return new RemoteFailure(Messages::authentication_required, e);
                } else if (message.startsWith(UNSUPPORTED_CREDENTIAL_MESSAGE)) {
                    return new RemoteFailure(Messages::unsupported_credentials, e);
                } else if (message.contains(SERVER_KEY_NOT_VALIDATED)) {
                    return new RemoteFailure(Messages::server_key_did_not_validate, e);
                } else if (message.contains(UPLOAD_PACK_ERROR)) {
                    // A failure to open git-upload-pack is refined further by looking for an
                    // unresolved host in the cause chain.
                    return mapConnectionError((TransportException) e);
                } else if (message.matches(SSL_ERROR_PATTERN)) {
                    return new RemoteFailure(Messages::git_server_ssl_error, e);
                }
            }

            return new RemoteException(Messages::unknown_error, e);
        }

        static RemoteException mapInternalError(JGitInternalException e, URI uri) {
            // Only a NotSupportedException cause whose message starts with "URI not supported"
            // gets a specific message, and that message includes the remote URI; every other
            // internal error becomes unknown_error.
            Throwable cause = e.getCause();
            if (cause instanceof NotSupportedException) {
                String message = cause.getMessage();

                if (isNullOrEmpty(message)) {
                    return new RemoteException(Messages::unknown_error, e);
                }

                if (message.startsWith(URI_NOT_SUPPORTED)) {
                    return new RemoteFailure(() -> Messages.unsupported_repository_uri(uri.toString()), e);
                }
            }

            return new RemoteException(Messages::unknown_error, e);
        }

        static RemoteException mapConnectionError(TransportException e) {
            Throwable cause = e;
            // Walks the cause chain starting below e. The first UnknownHostException found means
            // the host name could not be resolved; otherwise a generic connection error is
            // reported.
            while ((cause = cause.getCause()) != null) {
                if (cause instanceof UnknownHostException) {
                    return new RemoteFailure(Messages::unresolvable_git_host, e);
                }
            }

            return new RemoteFailure(Messages::git_repo_connection_error, e);
        }
    }
}
