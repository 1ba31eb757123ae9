package ru.pelraro.logic.plates;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * The promo of notifications filtered by sender: it is offered in a mail the user opened from its
 * notification (so notifications matter to them), not in newsletters, once per mail, a few times
 * at most, and never again after the user closes it.
 */
public class NotificationPromoPlate {

    private static final String PREFS_NAME = "notification_promo_plate";
    private static final String KEY_OPENED_FROM_PUSH = "opened_from_push";
    private static final String KEY_SHOWN_FOR = "shown_for";
    private static final String KEY_CLOSED = "closed";
    private static final int MAX_SHOWS = 3;
    private static final int MAX_REMEMBERED_MAILS = 50;

    @NonNull
    private final SharedPreferences preferences;
    @Nullable
    private String currentMailId;

    public NotificationPromoPlate(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The mail was opened from its notification.
     */
    public void onMailOpened(@NonNull String mailId) {
        Set<String> opened = new HashSet<>(preferences.getStringSet(KEY_OPENED_FROM_PUSH, new HashSet<>()));
        if (opened.size() >= MAX_REMEMBERED_MAILS) {
            opened.clear();
        }
        opened.add(mailId);
        preferences.edit().putStringSet(KEY_OPENED_FROM_PUSH, opened).apply();
    }

    public boolean shouldShow(@NonNull String mailId, boolean isNewsletter) {
        currentMailId = mailId;
        Set<String> shownFor = preferences.getStringSet(KEY_SHOWN_FOR, new HashSet<>());
        return !isNewsletter
                && !preferences.getBoolean(KEY_CLOSED, false)
                && shownFor.size() < MAX_SHOWS
                && !shownFor.contains(mailId)
                && preferences.getStringSet(KEY_OPENED_FROM_PUSH, new HashSet<>()).contains(mailId);
    }

    /**
     * The promo was shown in the mail last asked about.
     */
    public void onShown() {
        if (currentMailId != null) {
            Set<String> shownFor = new HashSet<>(preferences.getStringSet(KEY_SHOWN_FOR, new HashSet<>()));
            shownFor.add(currentMailId);
            preferences.edit().putStringSet(KEY_SHOWN_FOR, shownFor).apply();
        }
    }

    public void onClosed() {
        preferences.edit().putBoolean(KEY_CLOSED, true).apply();
    }
}
