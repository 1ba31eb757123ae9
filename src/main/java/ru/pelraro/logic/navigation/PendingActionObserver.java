/*
 * Observer that runs a resolved navigation pending action against the ContextExecutor fixed at
 * construction. A null result, cancellation and errors are all ignored and nothing is reported.
 */
package ru.pelraro.logic.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class PendingActionObserver implements ObservableFuture.Observer<NavigatorPendingAction> {

    @NonNull
    private final ContextExecutor executor;

    public PendingActionObserver(@NonNull ContextExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onDone(@Nullable NavigatorPendingAction navigatorPendingAction) {
        // A null result means there is nothing to run.
        if (navigatorPendingAction != null) {
            navigatorPendingAction.execute(executor);
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onError(Exception e) {
    }
}
