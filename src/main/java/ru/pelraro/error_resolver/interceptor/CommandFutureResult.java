package ru.pelraro.error_resolver.interceptor;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * What the data manager hands back for a command it started: the future of its result, and the
 * command itself, so that a failure can be traced to the command that had it.
 */
public class CommandFutureResult<T> {

    private final ObservableFuture<T> future;
    private final Command<?, T> command;

    public CommandFutureResult(ObservableFuture<T> future, Command<?, T> command) {
        this.future = future;
        this.command = command;
    }

    public ObservableFuture<T> getFuture() {
        return future;
    }

    public Command<?, T> getCommand() {
        return command;
    }
}
