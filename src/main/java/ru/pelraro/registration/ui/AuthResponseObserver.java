package ru.pelraro.registration.ui;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Hands the status of an auth or registration request to a listener held weakly, so a screen that
 * is gone receives nothing: OK to handleOkResult, cancellation to handleCancelled, any other status
 * (or a failure, as an ERROR carrying the exception) to handleErrorResponse.
 */
public abstract class AuthResponseObserver<L, S extends CommandStatus<?>> implements ObservableFuture.Observer<S> {

    private final WeakReference<L> listenerWR;

    protected AuthResponseObserver(WeakReference<L> listenerWR) {
        this.listenerWR = listenerWR;
    }

    @Override
    public void onDone(S result) {
        L listener = listenerWR.get();
        if (listener == null) {
            return;
        }
        if (result instanceof CommandStatus.OK) {
            handleOkResult(listener, (CommandStatus.OK) result);
        } else if (result instanceof CommandStatus.CANCELLED) {
            handleCancelled(listener);
        } else {
            handleErrorResponse(listener, result);
        }
    }

    @Override
    public void onCancelled() {
        L listener = listenerWR.get();
        if (listener != null) {
            handleCancelled(listener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Exception e) {
        L listener = listenerWR.get();
        if (listener != null) {
            handleErrorResponse(listener, (S) new CommandStatus.ERROR<>(e));
        }
    }

    protected abstract void handleOkResult(L listener, CommandStatus.OK ok);

    protected abstract void handleErrorResponse(L listener, S errorStatus);

    protected abstract void handleCancelled(L listener);
}
