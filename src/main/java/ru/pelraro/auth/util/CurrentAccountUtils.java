package ru.pelraro.auth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Keeps the login of the account the app shows now, so the next start opens the same one.
 */
public final class CurrentAccountUtils {

    private static final String KEY_CURRENT_ACCOUNT = "current_account";

    private CurrentAccountUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void setCurrentAccount(Context context, String login) {
        prefs(context).edit().putString(KEY_CURRENT_ACCOUNT, login).apply();
    }

    @Nullable
    public static String getCurrentAccount(Context context) {
        return prefs(context).getString(KEY_CURRENT_ACCOUNT, null);
    }

    public static boolean isCurrentAccount(Context context, String login) {
        return !TextUtils.isEmpty(login) && login.equals(getCurrentAccount(context));
    }

    public static void removeCurrentAccount(Context context) {
        prefs(context).edit().remove(KEY_CURRENT_ACCOUNT).apply();
    }

    /**
     * Forgets the current account at once (written before it returns), for when all app data goes
     * and the app may restart right after.
     */
    public static void resetCurrentAccount(Context context) {
        prefs(context).edit().remove(KEY_CURRENT_ACCOUNT).commit();
    }
}
