package ru.pelraro.mailbox.cmd;

/**
 * Runs the tasks of commands, on its own threads or on the caller's.
 */
public interface CommandExecutor {

    void execute(Runnable task);

    /**
     * Runs the run of a command and gives the future its caller gets. This runs it as a task; an
     * executor that keeps runs may, as the reuse policy allows, give the kept future of an equal
     * command instead.
     */
    default <R> ObservableFuture<R> submit(CommandFuture<R> future, ReusePolicy reusePolicy) {
        execute(future);
        return future;
    }
}
