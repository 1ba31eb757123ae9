/*
 * Builds message builders bound to this reporter's context and lifecycle handler; from and get
 * both return the instance the Locator holds.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.utils.Locator;

/**
 * Reporter of plain (non-error) messages to the user; the application registers its one instance
 * in the Locator.
 */
public class AppReporter extends BaseAppReporter<AppReporter.Builder> {

    public AppReporter(@NonNull Context context) {
        super(context);
    }

    public static AppReporter from(Context context) {
        return Locator.from(context).locate(AppReporter.class);
    }

    public static AppReporter get(Context context) {
        return from(context);
    }

    @NonNull
    @Override
    public Builder createBuilder() {
        // Each call gives a new builder tied to this reporter's lifecycle handler.
        return new BuilderImpl(getContext());
    }

    public interface Builder extends ErrorBuilder<Builder> {
    }

    private class BuilderImpl extends BaseAppReporter.BaseBuilder<Builder> implements Builder {
        private BuilderImpl(Context context) {
            // Inner class, so it reaches the enclosing reporter's getLifecycleHandler.
            super(context, getLifecycleHandler());
        }
    }
}
