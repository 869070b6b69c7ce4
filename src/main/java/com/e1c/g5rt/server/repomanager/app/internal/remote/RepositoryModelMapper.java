/*
 * Turns JGit refs from ls-remote into RemoteBranch models. The branch name loses the first
 * "refs/heads/" it contains, and the commit id is the hex name of the ref's object id.
 */
package com.e1c.g5rt.server.repomanager.app.internal.remote;

import static com.e1c.chassis.gears.base.GearsPreconditions.checkArgument;

import com.e1c.g5rt.server.repomanager.app.api.remote.CommitId;
import com.e1c.g5rt.server.repomanager.app.api.remote.RemoteBranch;

import org.eclipse.jgit.lib.Ref;
import org.springframework.stereotype.Component;

@Component("RepoManager.RepositoryModelMapper")
public class RepositoryModelMapper {

    private static final String REF_HEADS_PREFIX = "refs/heads/";

    public RemoteBranch toRemoteBranch(Ref ref) {
        checkArgument(ref != null, "ref must not be null");

        // For example, "refs/heads/feature/x" becomes "feature/x"; only the first occurrence of
        // the prefix text is removed.
        return RemoteBranch.builder(ref.getName().replaceFirst(REF_HEADS_PREFIX, ""))
                .withCommitId(toCommitId(ref))
                .build();
    }

    private CommitId toCommitId(Ref ref) {
        return CommitId.builder(ref.getObjectId().getName())
                .build();
    }
}
