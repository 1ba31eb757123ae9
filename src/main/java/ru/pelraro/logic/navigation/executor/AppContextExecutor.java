/*
 * Executor for a plain Context with no activity behind it, such as the application context. URLs
 * open in a custom tab and activities start in a new task. Errors appear as a toast rather than
 * through a snackbar. Each method does nothing if getContext() returns null.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class AppContextExecutor extends ContextExecutor<Context> {

    public AppContextExecutor(@NonNull Context context) {
        super(context);
    }

    @Override
    public void openUrl(@NonNull final String url) {
        Context context = getContext();
        if (context != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity Context; without it the start fails.
            new CustomTab(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(context);
        }
    }

    @Override
    public void showError(String message) {
        Context context = getContext();
        if (context != null) {
            AbstractErrorReporter.from(context)
                    .createBuilder()
                    .setText(message)
                    .asToast()
                    .show();
        }
    }

    @Override
    protected void startActivity(@NonNull Intent action) {
        Context context = getContext();
        if (context != null) {
            // The flag is added to the caller's Intent object itself, so that Intent keeps the
            // flag afterwards.
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(action);
        }
    }
}
