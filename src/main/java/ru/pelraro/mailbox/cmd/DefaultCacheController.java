package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

/**
 * Keeps a run only while it goes on: equal commands submitted meanwhile share it, and it is
 * dropped once over. Subclasses keep runs longer by overriding a step of onCommandExecuted
 * (onCommandComplete, then onCommandFinished).
 */
public class DefaultCacheController implements CacheController {

    /**
     * Nothing to note by default.
     */
    @Override
    public void onCommandSubmitted(Command<?, ?> command, Future<?> future) {
    }

    /**
     * Nothing to note by default.
     */
    @Override
    public void onCommandExecuting(Command<?, ?> command, Future<?> future) {
    }

    @Override
    public void onCommandExecuted(Command<?, ?> command, Future<?> future, ExecutorApi api) {
        onCommandComplete(command, future, api);
    }

    public void onCommandComplete(Command<?, ?> command, Future<?> future, ExecutorApi api) {
        onCommandFinished(command, future, api);
    }

    public void onCommandFinished(Command<?, ?> command, Future<?> future, ExecutorApi api) {
        api.remove();
    }
}
