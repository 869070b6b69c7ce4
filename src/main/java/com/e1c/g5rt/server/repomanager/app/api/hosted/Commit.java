/*
 * Immutable commit value; equality compares id, branch and message together.
 */
package com.e1c.g5rt.server.repomanager.app.api.hosted;

import lombok.Value;

/**
 * Коммит репозитория.
 */
@Value
public class Commit {
    String id;
    String branch;
    String message;
}
