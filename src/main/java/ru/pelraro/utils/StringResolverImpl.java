/*
 * Resolves string resource ids against the application context captured at construction.
 */
package ru.pelraro.utils;

import android.content.Context;

/**
 * Reads texts from the application's resources.
 */
public class StringResolverImpl implements StringResolver {

    private final Context context;

    public StringResolverImpl(Context context) {
        // Holding the application context keeps a passed activity from being retained.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getString(int resId) {
        return context.getString(resId);
    }
}
