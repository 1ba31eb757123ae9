/*
 * Pending action whose only effect is showing a message through the executor's showError. It has
 * no deferred form: createPendingAction always returns null, so callers must handle a null
 * PendingAction.
 */
package ru.pelraro.logic.navigation.pending;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;

public class ShowErrorPendingAction implements NavigatorPendingAction {

    public final String message;

    public ShowErrorPendingAction(String message) {
        this.message = message;
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestCode, int flags) {
        return null;
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        executor.showError(message);
    }
}
