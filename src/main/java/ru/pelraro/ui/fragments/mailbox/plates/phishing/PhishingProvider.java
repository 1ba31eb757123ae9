package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, per mail id, what the user did about a phishing warning: the mail was reported,
 * marked as trusted, the warning was dismissed, or its popup was already shown. Kept in the app's
 * shared preferences, so it survives restarts.
 */
public final class PhishingProvider {

    private static final String PREFS_NAME = "phishing_marks";
    private static final String KEY_REPORTED = "reported";
    private static final String KEY_TRUSTED = "trusted";
    private static final String KEY_DISMISSED = "dismissed";
    private static final String KEY_POPUP_SHOWN = "popup_shown";

    private PhishingProvider() {
    }

    public static void markReported(@NonNull Context context, @NonNull String mailId) {
        add(context, KEY_REPORTED, mailId);
    }

    public static boolean isReported(@NonNull Context context, @NonNull String mailId) {
        return contains(context, KEY_REPORTED, mailId);
    }

    public static boolean isTrusted(@NonNull Context context, @NonNull String mailId) {
        return contains(context, KEY_TRUSTED, mailId);
    }

    public static boolean isDismissed(@NonNull Context context, @NonNull String mailId) {
        return contains(context, KEY_DISMISSED, mailId);
    }

    public static boolean isPopupShown(@NonNull Context context, @NonNull String mailId) {
        return contains(context, KEY_POPUP_SHOWN, mailId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean contains(Context context, String key, String mailId) {
        return prefs(context).getStringSet(key, new HashSet<>()).contains(mailId);
    }

    /**
     * The stored set is copied before it is changed, as SharedPreferences requires.
     */
    private static void add(Context context, String key, String mailId) {
        SharedPreferences prefs = prefs(context);
        Set<String> ids = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        ids.add(mailId);
        prefs.edit().putStringSet(key, ids).apply();
    }
}
