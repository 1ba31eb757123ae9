package ru.pelraro.timespent.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceTimeSpentTrackerStorage implements TimeSpentTrackerStorage {

    private static final String PREFS_NAME = "time_spent_tracker";
    private static final String KEY_TIME_PREFIX = "time_";
    private static final String KEY_KEYS = "keys";
    private static final String KEY_LAST_ACTIVE = "last_active";
    private static final String KEY_CURRENT_PAGE = "current_page";
    private static final String KEY_CURRENT_PAGE_START = "current_page_start";

    private final SharedPreferences preferences;

    public SharedPreferenceTimeSpentTrackerStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public long getTimeSpent(String key) {
        return preferences.getLong(KEY_TIME_PREFIX + key, 0);
    }

    @Override
    public synchronized void setTimeSpent(String key, long millis) {
        Set<String> keys = new HashSet<>(getKeys());
        keys.add(key);
        preferences.edit()
                .putLong(KEY_TIME_PREFIX + key, millis)
                .putStringSet(KEY_KEYS, keys)
                .apply();
    }

    @Override
    public Set<String> getKeys() {
        return preferences.getStringSet(KEY_KEYS, new HashSet<String>());
    }

    @Override
    public synchronized void clearTimeSpent() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : getKeys()) {
            editor.remove(KEY_TIME_PREFIX + key);
        }
        editor.remove(KEY_KEYS).apply();
    }

    @Override
    public long getLastActiveTime() {
        return preferences.getLong(KEY_LAST_ACTIVE, 0);
    }

    @Override
    public void setLastActiveTime(long time) {
        preferences.edit().putLong(KEY_LAST_ACTIVE, time).apply();
    }

    @Override
    public String getCurrentPage() {
        return preferences.getString(KEY_CURRENT_PAGE, null);
    }

    @Override
    public long getCurrentPageStart() {
        return preferences.getLong(KEY_CURRENT_PAGE_START, 0);
    }

    @Override
    public void setCurrentPage(String pageId, long startTime) {
        preferences.edit()
                .putString(KEY_CURRENT_PAGE, pageId)
                .putLong(KEY_CURRENT_PAGE_START, startTime)
                .apply();
    }
}
