package ru.pelraro.logic.mailboxquotas;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What is known of one mailbox's quotas, kept in shared preferences of its own (one file per
 * login), so that dropping an account drops them with it.
 */
public class SharedPrefMailQuotasStorage {

    private static final String PREFS_PREFIX = "mail_quotas_";

    private final SharedPreferences preferences;

    public SharedPrefMailQuotasStorage(Context context, String login) {
        this.preferences = context.getSharedPreferences(PREFS_PREFIX + login, Context.MODE_PRIVATE);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
