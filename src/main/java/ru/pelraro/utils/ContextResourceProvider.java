/*
 * Wraps a context so callers can read its string resources; instances come only from the static
 * from method.
 */
package ru.pelraro.utils;

import android.content.Context;

/**
 * Reads the app's resources through a context.
 */
public class ContextResourceProvider {

    private final Context context;

    private ContextResourceProvider(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new provider that keeps the given context itself, not its application
     * context.
     */
    public static ContextResourceProvider from(Context context) {
        return new ContextResourceProvider(context);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
