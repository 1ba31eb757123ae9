package ru.pelraro.mailbox.cmd;

/**
 * Runs the tasks of commands, on its own threads or on the caller's.
 */
public interface CommandExecutor {

    void execute(Runnable task);
}
