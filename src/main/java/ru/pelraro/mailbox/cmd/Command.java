package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import org.json.JSONException;

/**
 * A unit of work with params P and result R. execute runs it on the executor that
 * selectCodeExecutor picks from the given selector and returns the future of its result; the
 * result is also kept on the command.
 */
public abstract class Command<P, R> {

    private final P params;
    private volatile R result;
    private volatile boolean cancelled;

    public Command(P params) {
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    public R getResult() {
        return result;
    }

    protected void setResult(R result) {
        this.result = result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the command cancelled and tells it through onCancelled. A running command sees it
     * through isCancelled; one not yet started does not run.
     */
    public void cancel() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
        }
        onCancelled();
    }

    protected void onCancelled() {
    }

    public ObservableFuture<R> execute(final ExecutorSelector selector) {
        CommandFuture<R> future = new CommandFuture<>(new Callable<R>() {
            @Override
            public R call() throws Exception {
                return executeOnCurrentThread(selector);
            }
        }, new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        });
        selectCodeExecutor(selector).execute(future);
        return future;
    }

    private R executeOnCurrentThread(ExecutorSelector selector) throws JSONException {
        if (isCancelled()) {
            throw new CancellationException(this + " was cancelled before it ran");
        }
        R executed = onExecute(selector);
        setResult(executed);
        return getResult();
    }

    protected abstract R onExecute(ExecutorSelector selector) throws JSONException;

    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{params=" + params + "}";
    }
}
