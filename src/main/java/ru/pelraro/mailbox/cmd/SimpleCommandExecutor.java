/*
 * Passes each task straight to the wrapped service, so that service alone decides which thread
 * runs it and when.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutorService;

/**
 * Runs tasks on the given executor service.
 */
public class SimpleCommandExecutor implements CommandExecutor {

    private final ExecutorService executorService;

    public SimpleCommandExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public void execute(Runnable task) {
        executorService.execute(task);
    }
}
