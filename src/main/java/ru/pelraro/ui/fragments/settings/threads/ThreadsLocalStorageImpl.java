package ru.pelraro.ui.fragments.settings.threads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Whether threads are on for a login, under the key of the threads checkbox of the settings, so
 * the checkbox and this storage read and write the same value.
 */
public class ThreadsLocalStorageImpl implements ThreadsLocalStorage {

    private final SharedPreferences preferences;

    public ThreadsLocalStorageImpl(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isEnabled(String login) {
        return preferences.getBoolean(ThreadPreferenceActivity.getThreadsEnabledKey(login), false);
    }

    @Override
    public void setEnabled(String login, boolean enabled) {
        preferences.edit().putBoolean(ThreadPreferenceActivity.getThreadsEnabledKey(login), enabled).apply();
    }
}
