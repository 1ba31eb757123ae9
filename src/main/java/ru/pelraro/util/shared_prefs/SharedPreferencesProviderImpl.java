/*
 * Holds only the context it was built with; its interface exposes no preferences.
 */
package ru.pelraro.util.shared_prefs;

import android.content.Context;

/**
 * Made by AuthViewModelModule.
 */
public class SharedPreferencesProviderImpl implements SharedPreferencesProvider {

    private final Context context;

    public SharedPreferencesProviderImpl(Context context) {
        this.context = context;
    }
}
