/*
 * Holds one commit-and-push job for GitCommandExecutor.commitAndPush: target repository with
 * credentials, branch, committer name and email, message, paths to stage and the project as a zip
 * stream. Instances come only from Builder, whose build() rejects a missing or empty value in each
 * of the seven fields, so getters can be used without null checks. equals and hashCode ignore the
 * project stream, while toString prints it.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote;

import static com.e1c.chassis.gears.base.GearsPreconditions.checkArgument;
import static com.e1c.chassis.gears.base.GearsStrings.isNullOrEmpty;

import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public final class GitCommitRequest {

    private final RemoteRepository repository;
    private final String authorEmail;
    private final String authorName;
    private final String branch;
    private final String commitMessage;
    /**
     * Holds the unmodifiable copy made by the builder, so getFilesToCommit can return it without
     * exposing a way to change it.
     */
    private final List<String> filesToCommit;
    /**
     * Kept by reference; the executor consumes it when unzipping the project into the clone.
     */
    private final InputStream project;

    /**
     * The repository is required up front; the other values are set with the with-methods before
     * build().
     */
    public static Builder builder(RemoteRepository repository) {
        return new Builder(repository);
    }

    /**
     * Copies the builder's values without checking them again, since build() has already validated
     * them.
     */
    private GitCommitRequest(Builder builder) {
        this.repository = builder.repository;
        this.authorEmail = builder.authorEmail;
        this.authorName = builder.authorName;
        this.branch = builder.branch;
        this.commitMessage = builder.commitMessage;
        this.filesToCommit = builder.filesToCommit;
        this.project = builder.project;
    }

    public RemoteRepository getRepository() {
        return repository;
    }

    public String getAuthorEmail() {
        return authorEmail;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBranch() {
        return branch;
    }

    public String getCommitMessage() {
        return commitMessage;
    }

    public List<String> getFilesToCommit() {
        return filesToCommit;
    }

    public InputStream getProject() {
        return project;
    }

    /**
     * The project stream is not compared, so two requests that differ only in their archive are
     * equal; hashCode follows the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GitCommitRequest other = (GitCommitRequest) o;
        return Objects.equals(repository, other.repository)
                && Objects.equals(authorEmail, other.authorEmail)
                && Objects.equals(authorName, other.authorName)
                && Objects.equals(branch, other.branch)
                && Objects.equals(commitMessage, other.commitMessage)
                && Objects.equals(filesToCommit, other.filesToCommit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(repository,
                authorEmail,
                authorName,
                branch,
                commitMessage,
                filesToCommit);
    }

    /**
     * project is printed with the stream's own toString, not its content.
     */
    @Override
    public String toString() {
        return "GitCommitRequest{" +
                "repository=" + repository +
                ", authorEmail='" + authorEmail + '\'' +
                ", authorName='" + authorName + '\'' +
                ", branch='" + branch + '\'' +
                ", commitMessage='" + commitMessage + '\'' +
                ", filesToCommit=" + filesToCommit +
                ", project=" + project +
                '}';
    }

    /**
     * Each with-method overwrites any earlier value and returns this for chaining; nothing except
     * the repository is checked until build().
     */
    public static final class Builder {

        private final RemoteRepository repository;
        private String authorEmail;
        private String authorName;
        private String branch;
        private String commitMessage;
        private List<String> filesToCommit;
        private InputStream project;

        @SuppressWarnings("ConstantConditions")
        private Builder(RemoteRepository repository) {
            checkArgument(repository != null, "repository must not be null");
            this.repository = repository;
        }

        public Builder withAuthorEmail(String authorEmail) {
            this.authorEmail = authorEmail;
            return this;
        }

        public Builder withAuthorName(String authorName) {
            this.authorName = authorName;
            return this;
        }

        public Builder withBranch(String branch) {
            this.branch = branch;
            return this;
        }

        public Builder withCommitMessage(String commitMessage) {
            this.commitMessage = commitMessage;
            return this;
        }

        public Builder withFilesToCommit(List<String> filesToCommit) {
            // List.copyOf takes a snapshot, so later changes to the caller's list do not reach the
            // request; it throws NullPointerException for a null list or a null element.
            this.filesToCommit = List.copyOf(filesToCommit);
            return this;
        }

        public Builder withProject(InputStream project) {
            this.project = project;
            return this;
        }

        /**
         * Checks run in field order and the first failing one throws with its message; an empty
         * filesToCommit list is refused as well as a null one.
         */
        public GitCommitRequest build() {
            checkArgument(repository != null, "repository must not be null");
            checkArgument(!isNullOrEmpty(authorEmail), "authorEmail must not be null or empty");
            checkArgument(!isNullOrEmpty(authorName), "authorName must not be null or empty");
            checkArgument(!isNullOrEmpty(branch), "branch must not be null or empty");
            checkArgument(!isNullOrEmpty(commitMessage), "commitMessage must not be null or empty");
            checkArgument(filesToCommit != null && !filesToCommit.isEmpty(),
                    "filesToCommit must not be null or empty");
            checkArgument(project != null, "project must not be null");

            return new GitCommitRequest(this);
        }
    }
}
