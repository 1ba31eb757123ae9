/*
 * Executor bound to an Activity: it opens URLs in a custom tab, shows errors through the error
 * reporter and starts activities from the activity itself. Each method first reads getContext()
 * and does nothing if it returns null.
 */
package ru.pelraro.logic.navigation.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class ActivityContextExecutor extends ContextExecutor<Activity> {

    public ActivityContextExecutor(@NonNull Activity context) {
        super(context);
    }

    @Override
    public void openUrl(@NonNull String url) {
        Activity activity = getContext();
        if (activity != null) {
            new CustomTab(url).open(activity);
        }
    }

    @Override
    public void showError(String message) {
        Context context = getContext();
        if (context != null) {
            ErrorBuilder builder = AbstractErrorReporter.from(getContext()).createBuilder().setText(message);
            // When the activity implements SnackbarUpdater, it is handed to the error builder.
            // Otherwise the builder keeps its own default way of showing the message.
            if (context instanceof SnackbarUpdater) {
                builder.setUpdater((SnackbarUpdater) context);
            }
            builder.show();
        }
    }

    @Override
    protected void startActivity(@NonNull Intent action) {
        Activity context = getContext();
        if (context != null) {
            // No FLAG_ACTIVITY_NEW_TASK is added here, unlike AppContextExecutor, because the
            // intent is started from an activity context.
            context.startActivity(action);
        }
    }
}
