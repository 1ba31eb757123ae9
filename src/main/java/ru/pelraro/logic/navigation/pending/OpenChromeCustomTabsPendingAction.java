/*
 * Pending action that opens one URL in a custom tab. When run directly, execute hands the URL to
 * the executor's openUrl. For deferred use, createPendingAction wraps a custom-tab Intent in an
 * activity PendingIntent built from the stored context.
 */
package ru.pelraro.logic.navigation.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;
import ru.pelraro.portal.app.adapter.routing.PendingIntentWrapper;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class OpenChromeCustomTabsPendingAction implements NavigatorPendingAction {
    @NonNull
    private final Context context;
    @NonNull
    private final String url;

    public OpenChromeCustomTabsPendingAction(@NonNull Context context, @NonNull String url) {
        this.context = context;
        this.url = url;
    }

    private Intent buildIntent(Context context) {
        return new CustomTab(url).createIntent(context);
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestCode, int flags) {
        // The executor argument is not used here. The intent comes from the constructor's context,
        // and the caller's requestCode and flags go straight to PendingIntent.getActivity.
        Intent action = buildIntent(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, action, flags);
        return new PendingIntentWrapper(pendingIntent);
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        // The stored context is not used on this path; the executor decides which context opens
        // the tab.
        executor.openUrl(url);
    }
}
