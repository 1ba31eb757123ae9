package ru.pelraro.logic.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;

/**
 * What a navigated URL resolves to: run it now on an executor, or wrap it for later launch.
 */
public interface NavigatorPendingAction {

    @Nullable
    PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestCode, int flags);

    void execute(@NonNull ContextExecutor executor);
}
