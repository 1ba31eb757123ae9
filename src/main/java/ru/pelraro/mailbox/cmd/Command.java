package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.Objects;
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

    public ObservableFuture<R> execute(ExecutorSelector selector) {
        return execute(selector, Priority.MEDIUM);
    }

    /**
     * Runs the command on the executor it selects; among queued commands of one pool, those of
     * higher priority are taken first. Where the executor hands back the run of an equal command
     * (see getReusePolicy), its result is kept on this command as well.
     */
    public ObservableFuture<R> execute(final ExecutorSelector selector, Priority priority) {
        CommandFuture<R> future = new CommandFuture<>(this, priority, new Callable<R>() {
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
        ObservableFuture<R> submitted = selectCodeExecutor(selector).submit(future, getReusePolicy());
        if (submitted == future) {
            return future;
        }
        return submitted.map(new ObservableFuture.Mapper<R, R>() {
            @Override
            public R map(R from) {
                setResult(from);
                return from;
            }
        });
    }

    private R executeOnCurrentThread(ExecutorSelector selector) throws JSONException {
        if (isCancelled()) {
            throw new CancellationException(this + " was cancelled before it ran");
        }
        try {
            R executed = onExecute(selector);
            setResult(executed);
            return getResult();
        } finally {
            onDone();
        }
    }

    /**
     * Called when a run ends, whatever its outcome (cancelled or failed runs too).
     */
    protected void onDone() {
    }

    protected abstract R onExecute(ExecutorSelector selector) throws JSONException;

    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }

    /**
     * By default a command always runs on its own. A command that returns ByCommand shares the
     * run of an equal command (same class, equal params) that its executor keeps.
     */
    @NonNull
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.Unique();
    }

    /**
     * Commands of the same class with equal params are equal: they do the same work.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(params, ((Command<?, ?>) o).params);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + Objects.hashCode(params);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{params=" + params + "}";
    }
}
