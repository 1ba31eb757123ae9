package ru.pelraro.mailbox.cmd;

/**
 * Runs each task at once on the caller's thread.
 */
public class ImmediateExecutor implements CommandExecutor {

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
