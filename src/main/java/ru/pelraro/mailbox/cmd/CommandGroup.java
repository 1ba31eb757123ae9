package ru.pelraro.mailbox.cmd;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * Runs its commands one after another, each on the executor it selects, waiting for each before
 * the next. Commands added while the group runs are run after the ones already queued. When the
 * queue is empty, onExecutionComplete may set the group's result.
 */
public class CommandGroup extends Command<Void, Object> {

    private final LinkedList<Command<?, ?>> commands = new LinkedList<>();
    private volatile Command<?, ?> currentCommand;

    public CommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (commands) {
            commands.add(command);
        }
    }

    protected void removeAllCommands() {
        synchronized (commands) {
            commands.clear();
        }
    }

    /**
     * Puts the command before the queued ones, so it runs next.
     */
    public void addCommandAtFront(Command<?, ?> command) {
        synchronized (commands) {
            commands.addFirst(command);
        }
    }

    /**
     * Whether queued commands are left to run after the current one.
     */
    protected boolean hasMoreCommands() {
        synchronized (commands) {
            return !commands.isEmpty();
        }
    }

    private Command<?, ?> nextCommand() {
        synchronized (commands) {
            return commands.poll();
        }
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        Command<?, ?> command;
        while (!isCancelled() && (command = nextCommand()) != null) {
            currentCommand = command;
            try {
                onExecuteCommand(command, selector);
            } finally {
                currentCommand = null;
            }
        }
        onExecutionComplete();
        return getResult();
    }

    /**
     * Runs one command on the executor it selects and waits for its result. A command that
     * failed with a JSON or runtime error passes it on; one cancelled gives null.
     */
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        try {
            return getResultFromFuture(command.execute(selector));
        } catch (StepJsonError e) {
            throw e.jsonException;
        }
    }

    /**
     * Waits for the result of a command of the group: an interrupted wait cancels the command and
     * gives null, as a cancelled command does; a runtime error of the command is passed on.
     */
    protected <T> T getResultFromFuture(ObservableFuture<T> future) {
        try {
            return future.getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            future.cancel();
            return null;
        } catch (CancellationException e) {
            return null;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof JSONException) {
                throw new StepJsonError((JSONException) cause);
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            return null;
        }
    }

    /**
     * Carries a command's JSON error out of getResultFromFuture to onExecuteCommand.
     */
    private static class StepJsonError extends RuntimeException {
        private final JSONException jsonException;

        StepJsonError(JSONException jsonException) {
            super(jsonException);
            this.jsonException = jsonException;
        }
    }

    protected void onExecutionComplete() {
    }

    /**
     * Also cancels the command that runs now; the queued ones are not run.
     */
    @Override
    protected void onCancelled() {
        Command<?, ?> running = currentCommand;
        if (running != null) {
            running.cancel();
        }
    }
}
