package ru.pelraro.mailbox.cmd;

/**
 * An observer told once the future is over, whether it gave a result, failed or was cancelled;
 * the result, if any, is read from the command.
 */
public abstract class CompleteObserver<T> implements ObservableFuture.Observer<T> {

    public abstract void onComplete();

    @Override
    public void onDone(T result) {
        onComplete();
    }

    @Override
    public void onCancelled() {
        onComplete();
    }

    @Override
    public void onError(Exception e) {
        onComplete();
    }
}
