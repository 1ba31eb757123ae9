/*
 * Wraps a result that is known before any observer arrives, so reads return at once and cancel has
 * nothing to do.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.TimeUnit;

/**
 * A future that holds its result from the start.
 */
public class AlreadyDoneObservableFuture<T> implements ObservableFuture<T> {

    private final T result;

    public AlreadyDoneObservableFuture(T result) {
        this.result = result;
    }

    @Override
    public ObservableFuture<T> observe(Scheduler scheduler, final Observer<? super T> observer) {
        // The observer is still reached through the scheduler, not called inline. It runs on the
        // same thread it would for a future that completes later.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                observer.onDone(result);
            }
        });
        return this;
    }

    @Override
    public <R> ObservableFuture<R> map(Mapper<? super T, ? extends R> mapper) {
        // The mapper runs right away on the caller's thread. If it throws, the exception reaches
        // the caller of map, not the observers.
        return new AlreadyDoneObservableFuture<R>(mapper.map(result));
    }

    @Override
    public T getOrThrow() {
        return result;
    }

    @Override
    public T getOrThrow(long timeout, TimeUnit unit) {
        return result;
    }

    /**
     * A done future has nothing left to stop.
     */
    @Override
    public void cancel() {
    }
}
