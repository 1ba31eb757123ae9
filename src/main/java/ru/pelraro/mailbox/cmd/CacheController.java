package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

/**
 * Decides how long the run of a command (its future, which equal commands then share) is kept by
 * the executor. Told when the command is submitted, when it starts and when it is over.
 */
public interface CacheController {

    void onCommandSubmitted(Command<?, ?> command, Future<?> future);

    void onCommandExecuting(Command<?, ?> command, Future<?> future);

    /**
     * The command is over (done, failed or cancelled). The api drops its kept run or runs other
     * commands on the same executor.
     */
    void onCommandExecuted(Command<?, ?> command, Future<?> future, ExecutorApi api);

    /**
     * The executor's handle on one kept run.
     */
    interface ExecutorApi {

        /**
         * Drops the kept run, so the next equal command runs again.
         */
        void remove();

        <R> ObservableFuture<R> execute(Command<?, R> command);
    }
}
