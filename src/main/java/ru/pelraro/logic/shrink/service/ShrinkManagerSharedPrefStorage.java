package ru.pelraro.logic.shrink.service;

import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * The shrink manager's state in shared preferences, so it outlives the process.
 */
public class ShrinkManagerSharedPrefStorage implements ShrinkManagerStorage {

    private static final String KEY_LAST_SHRINK_TIME = "shrink_manager_last_shrink_time";
    private static final String KEY_MISSED_STARTS = "shrink_manager_missed_starts";

    private final SharedPreferences preferences;

    /**
     * The keys are the manager's own, so the resources are not needed to name them.
     */
    public ShrinkManagerSharedPrefStorage(SharedPreferences preferences, Resources resources) {
        this.preferences = preferences;
    }

    @Override
    public long getLastShrinkTime() {
        return preferences.getLong(KEY_LAST_SHRINK_TIME, 0L);
    }

    @Override
    public void setLastShrinkTime(long timeMillis) {
        preferences.edit().putLong(KEY_LAST_SHRINK_TIME, timeMillis).apply();
    }

    @Override
    public int getMissedStarts() {
        return preferences.getInt(KEY_MISSED_STARTS, 0);
    }

    @Override
    public void setMissedStarts(int missedStarts) {
        preferences.edit().putInt(KEY_MISSED_STARTS, missedStarts).apply();
    }
}
