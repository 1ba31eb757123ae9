/*
 * Pending action that starts an activity from a stored Intent. It runs either at once through the
 * executor's openActivity, or later through a PendingIntent built from the stored context with the
 * executor's extras merged in.
 */
package ru.pelraro.logic.navigation.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;
import ru.pelraro.portal.app.adapter.routing.PendingIntentWrapper;

public class StartActivityPendingAction implements NavigatorPendingAction {

    @NonNull
    private final Intent intent;

    @NonNull
    private final Context context;

    public StartActivityPendingAction(@NonNull Context context, @NonNull Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Merges the executor's extras into the stored Intent itself. The same object is changed and
     * keeps those extras for any later use, including execute.
     */
    private Intent prepareIntent(@NonNull ContextExecutor executor) {
        Bundle bundle = executor.getExtras();
        intent.putExtras(bundle);
        return intent;
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestCode, int flags) {
        Intent intent = prepareIntent(executor);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        return new PendingIntentWrapper(pendingIntent);
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        // Unlike createPendingAction, this path does not merge executor extras. openActivity gets
        // the Intent as it stands, carrying extras only if prepareIntent ran earlier.
        executor.openActivity(intent);
    }
}
