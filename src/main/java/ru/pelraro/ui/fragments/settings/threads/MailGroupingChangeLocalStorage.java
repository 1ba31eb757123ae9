/*
 * Keeps a per-login flag in the default shared preferences under KEY_PREFIX followed by the login,
 * so logins never share a value. A login never written reads as false. apply makes a new value
 * visible to reads at once and stores it on disk later.
 */
package ru.pelraro.ui.fragments.settings.threads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Remembers, per login, that the mail grouping of the account was changed on the server.
 */
public class MailGroupingChangeLocalStorage implements ThreadsLocalStorage {

    private static final String KEY_PREFIX = "prefs_key_mail_grouping_changed_";

    private final SharedPreferences preferences;

    public MailGroupingChangeLocalStorage(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isEnabled(String login) {
        return preferences.getBoolean(KEY_PREFIX + login, false);
    }

    @Override
    public void setEnabled(String login, boolean enabled) {
        preferences.edit().putBoolean(KEY_PREFIX + login, enabled).apply();
    }
}
