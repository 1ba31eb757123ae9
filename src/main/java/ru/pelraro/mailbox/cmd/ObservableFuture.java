package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The pending result of a command: it can be waited for, observed on a scheduler, mapped and
 * cancelled.
 */
public interface ObservableFuture<T> extends Cancelable {

    /**
     * Tells the observer on the scheduler once the result is there (at once if it already is).
     */
    ObservableFuture<T> observe(Scheduler scheduler, Observer<? super T> observer);

    <R> ObservableFuture<R> map(Mapper<? super T, ? extends R> mapper);

    T getOrThrow() throws InterruptedException, ExecutionException;

    T getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException;

    @Override
    void cancel();

    interface Observer<T> {

        void onDone(T result);

        void onCancelled();

        void onError(Exception e);
    }

    interface Mapper<F, T> {

        T map(F from);
    }
}
