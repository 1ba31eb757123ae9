package ru.pelraro.mailbox.cmd;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A command made of steps: execute runs the steps it needs one by one through executeCommand,
 * each on the executor that step selects, and gives the result of the whole; the commands it
 * hands to addCommand run after it, in order. A step that finds the account unauthorised stops
 * the whole, which then has no result.
 */
@LogConfig(logTag = "CompositeCommand")
public abstract class CompositeCommand<R> extends Command<Void, R> {

    private static final Log LOG = Log.getLog(CompositeCommand.class);

    private final LinkedList<Command<?, ?>> commands = new LinkedList<>();
    private volatile ExecutorSelector selector;
    private volatile Command<?, ?> currentCommand;

    public CompositeCommand() {
        super(null);
    }

    protected abstract R execute() throws AuthInterceptor.AuthError;

    protected void addCommand(Command<?, ?> command) {
        synchronized (commands) {
            commands.add(command);
        }
    }

    /**
     * Runs the step and waits for its result; a cancelled step gives null.
     */
    protected <T> T executeCommand(Command<?, T> command) throws AuthInterceptor.AuthError {
        currentCommand = command;
        try {
            T result = command.execute(selector).getOrThrow();
            AuthInterceptor.intercept(result);
            return result;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            command.cancel();
            return null;
        } catch (CancellationException e) {
            return null;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            LOG.e("Step " + command + " failed", cause);
            return null;
        } finally {
            currentCommand = null;
        }
    }

    @Override
    protected R onExecute(ExecutorSelector selector) throws JSONException {
        this.selector = selector;
        R result;
        try {
            result = execute();
            Command<?, ?> next;
            while (!isCancelled() && (next = nextCommand()) != null) {
                executeCommand(next);
            }
        } catch (AuthInterceptor.AuthError e) {
            LOG.w(this + " stopped: " + e.getMessage());
            return null;
        }
        return result;
    }

    private Command<?, ?> nextCommand() {
        synchronized (commands) {
            return commands.poll();
        }
    }

    @Override
    protected void onCancelled() {
        Command<?, ?> running = currentCommand;
        if (running != null) {
            running.cancel();
        }
    }
}
