package com.e1c.g5rt.server.repomanager.app.api.remote;

import com.e1c.g5rt.server.repomanager.domain.RemoteRepository;

import java.io.InputStream;
import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * Запрос на коммит проекта и его отправку в удаленный репозиторий.
 */
@Value
@Builder
public class PushRequest {
    RemoteRepository repository;
    String authorName;
    String authorEmail;
    String commitMessage;
    /**
     * The archive stream in project can be read only once, so each push needs a new request.
     */
    String branch;
    /**
     * ZIP архив проекта.
     */
    InputStream project;
    List<String> filesToCommit;
}
