package ru.pelraro.pin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the wrong-entry count and the time of the last wrong entry in the app's preferences, so
 * the lock survives a restart.
 */
public class PinDataRepositoryImpl implements PinDataRepository {

    private static final String PREFS_NAME = "pin_data";
    private static final String KEY_WRONG_ATTEMPTS = "wrong_attempts";
    private static final String KEY_LAST_WRONG_TIME = "last_wrong_time";
    private static final int MAX_ATTEMPTS = 5;
    private static final long LOCK_PERIOD_MS = 60 * 1000L;

    private final SharedPreferences preferences;

    public PinDataRepositoryImpl(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean registerWrongAttempt() {
        int attempts = preferences.getInt(KEY_WRONG_ATTEMPTS, 0) + 1;
        preferences.edit()
                .putInt(KEY_WRONG_ATTEMPTS, attempts)
                .putLong(KEY_LAST_WRONG_TIME, System.currentTimeMillis())
                .apply();
        return attempts >= MAX_ATTEMPTS;
    }

    @Override
    public void clearWrongAttempts() {
        preferences.edit().remove(KEY_WRONG_ATTEMPTS).remove(KEY_LAST_WRONG_TIME).apply();
    }

    /**
     * The lock ends LOCK_PERIOD_MS after the last wrong entry; then the count starts again.
     */
    @Override
    public boolean isLocked() {
        if (preferences.getInt(KEY_WRONG_ATTEMPTS, 0) < MAX_ATTEMPTS) {
            return false;
        }
        if (System.currentTimeMillis() - preferences.getLong(KEY_LAST_WRONG_TIME, 0) < LOCK_PERIOD_MS) {
            return true;
        }
        clearWrongAttempts();
        return false;
    }
}
