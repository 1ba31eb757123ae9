/*
 * The future of a task that notifies observers once it completes: until then, observe queues
 * notifications, and done() drains them. Each notification hands the observer to its scheduler,
 * which reads the outcome with get() and reports done, cancelled or error. map chains a second
 * future that runs only after this one completes, so the result or failure passes on. cancel first
 * runs the onCancel hook, which for a command's run is Command.cancel, then cancels the task.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future of a task: runs it once, then tells every observer on its scheduler. The future of a
 * command's run also names the command and the priority it was executed with.
 */
public class CommandFuture<T> extends FutureTask<T> implements ObservableFuture<T> {

    /**
     * Guarded by its own lock. It holds only notifications added before completion, and done()
     * clears it.
     */
    private final List<Runnable> notifications = new ArrayList<>();
    private final Runnable onCancel;
    private final Command<?, T> command;
    private final Priority priority;

    /**
     * Used for mapped futures, which have no command and use MEDIUM priority.
     */
    CommandFuture(Callable<T> callable, Runnable onCancel) {
        this(null, Priority.MEDIUM, callable, onCancel);
    }

    CommandFuture(Command<?, T> command, Priority priority, Callable<T> callable, Runnable onCancel) {
        super(callable);
        this.command = command;
        this.priority = priority;
        this.onCancel = onCancel;
    }

    /**
     * The command this is the run of; null for a mapped future.
     */
    public Command<?, T> getCommand() {
        return command;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public ObservableFuture<T> observe(final Scheduler scheduler, final Observer<? super T> observer) {
        Runnable notification = new Runnable() {
            @Override
            public void run() {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        notifyObserver(observer);
                    }
                });
            }
        };
        // The isDone check and the add share the lock that done() drains under. A notification is
        // therefore either queued before the drain or run directly here, and none is lost.
        synchronized (notifications) {
            if (!isDone()) {
                notifications.add(notification);
                return this;
            }
        }
        // Runs outside the lock, so a scheduler that runs tasks inline does not call observer code
        // while the list is locked.
        notification.run();
        return this;
    }

    private void notifyObserver(Observer<? super T> observer) {
        T result;
        try {
            // get() does not block here, because notifications run only once the task has
            // completed.
            result = get();
        } catch (CancellationException e) {
            observer.onCancelled();
            return;
        } catch (InterruptedException e) {
            observer.onError(e);
            return;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A CancellationException thrown by the callable, as Command throws for a command
            // cancelled before it ran, is reported as a cancel, not an error.
            if (cause instanceof CancellationException) {
                observer.onCancelled();
                return;
            }
            // A cause that is not an Exception, such as an Error, is passed on still wrapped in
            // the ExecutionException.
            observer.onError(cause instanceof Exception ? (Exception) cause : e);
            return;
        }
        observer.onDone(result);
    }

    /**
     * FutureTask calls this after any completion: a result, a thrown exception or cancel.
     */
    @Override
    protected void done() {
        List<Runnable> pending;
        synchronized (notifications) {
            pending = new ArrayList<>(notifications);
            notifications.clear();
        }
        for (Runnable notification : pending) {
            notification.run();
        }
    }

    @Override
    public <R> ObservableFuture<R> map(final Mapper<? super T, ? extends R> mapper) {
        // The mapped callable is run only after this future completes, so get() returns at once. A
        // failure rethrows its cause, so the mapped future fails with the same exception and the
        // mapper is skipped.
        final CommandFuture<R> mapped = new CommandFuture<>(new Callable<R>() {
            @Override
            public R call() throws Exception {
                try {
                    return mapper.map(get());
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof Exception ? (Exception) cause : e;
                }
            }
        }, new Runnable() {
            // Cancelling the mapped future also cancels this one and, through onCancel, its
            // command.
            @Override
            public void run() {
                CommandFuture.this.cancel();
            }
        });
        // The immediate scheduler makes the mapped future finish on the thread that completed this
        // one.
        observe(Schedulers.immediate(), new Observer<T>() {
            @Override
            public void onDone(T result) {
                mapped.run();
            }

            @Override
            public void onCancelled() {
                mapped.cancel(false);
            }

            @Override
            public void onError(Exception e) {
                // Running mapped on error, rather than failing it directly, lets its get() rethrow
                // the original cause.
                mapped.run();
            }
        });
        return mapped;
    }

    @Override
    public T getOrThrow() throws InterruptedException, ExecutionException {
        return get();
    }

    @Override
    public T getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return get(timeout, unit);
    }

    /**
     * onCancel runs before cancel(true), so the command is marked cancelled before the running
     * thread is interrupted.
     */
    @Override
    public void cancel() {
        if (onCancel != null) {
            onCancel.run();
        }
        cancel(true);
    }
}
