package ru.pelraro.mailbox.cmd;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Starts all its commands at once, each on the executor it selects, and completes when every one
 * of them has. A command callback, if set, is told about each command on its scheduler as soon as
 * that command completes.
 */
public class SimultaneousCommandGroup extends Command<Void, Object> {

    private final List<Command<?, ?>> commands = new ArrayList<>();
    private volatile Scheduler callbackScheduler;
    private volatile SingleCommandCallback commandCallback;

    public SimultaneousCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (commands) {
            commands.add(command);
        }
    }

    public void setCommandCallback(Scheduler scheduler, SingleCommandCallback callback) {
        callbackScheduler = scheduler;
        commandCallback = callback;
    }

    private List<Command<?, ?>> snapshot() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    private <T> ObservableFuture<T> start(final Command<?, T> command, ExecutorSelector selector) {
        ObservableFuture<T> future = command.execute(selector);
        final SingleCommandCallback callback = commandCallback;
        if (callback != null) {
            future.observe(callbackScheduler, new ObservableFuture.Observer<T>() {
                @Override
                public void onDone(T result) {
                    callback.onCommandComplete(command, result);
                }

                @Override
                public void onCancelled() {
                    // Only commands that completed are reported.
                }

                @Override
                public void onError(Exception e) {
                    // Only commands that completed are reported.
                }
            });
        }
        return future;
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        List<ObservableFuture<?>> futures = new ArrayList<>();
        for (Command<?, ?> command : snapshot()) {
            if (isCancelled()) {
                break;
            }
            futures.add(start(command, selector));
        }
        for (ObservableFuture<?> future : futures) {
            try {
                future.getOrThrow();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                cancel();
                break;
            } catch (CancellationException | ExecutionException e) {
                // A failed or cancelled command leaves the others running; its callback is not told.
            }
        }
        return getResult();
    }

    /**
     * Cancels every command of the group, running or not yet started.
     */
    @Override
    protected void onCancelled() {
        for (Command<?, ?> command : snapshot()) {
            command.cancel();
        }
    }
}
