package ru.pelraro.data.migration;

import android.content.Context;

/**
 * Base of the migrations and migration factories that need the application's context (its
 * preferences, accounts, files or strings).
 */
public abstract class MigrationWithContext {

    private final Context context;

    protected MigrationWithContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
