package ru.pelraro.logic.plates;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value store of one plate rule's state (counts, timestamps, the last shown plate). A missing
 * long reads as 0 and a missing string as null.
 */
public interface PeriodStorage {

    long getLong(String key);

    void putLong(String key, long value);

    String getString(String key);

    void putString(String key, String value);

    /**
     * Version code of the app that keeps this storage; a version period restarts when it changes.
     */
    long getAppVersion();

    /**
     * Kept in SharedPreferences under a prefix, so it outlives the process.
     */
    class Persistent implements PeriodStorage {
        private final SharedPreferences preferences;
        private final String prefix;
        private final long appVersion;

        public Persistent(SharedPreferences preferences, String prefix, long appVersion) {
            this.preferences = preferences;
            this.prefix = prefix;
            this.appVersion = appVersion;
        }

        @Override
        public long getAppVersion() {
            return appVersion;
        }

        @Override
        public long getLong(String key) {
            return preferences.getLong(prefix + key, 0L);
        }

        @Override
        public void putLong(String key, long value) {
            preferences.edit().putLong(prefix + key, value).apply();
        }

        @Override
        public String getString(String key) {
            return preferences.getString(prefix + key, null);
        }

        @Override
        public void putString(String key, String value) {
            preferences.edit().putString(prefix + key, value).apply();
        }
    }

    /**
     * Kept in memory only, so it starts empty with every process (one app session).
     */
    class InMemory implements PeriodStorage {
        private final Map<String, Object> values = new HashMap<>();
        private final long appVersion;

        public InMemory(long appVersion) {
            this.appVersion = appVersion;
        }

        @Override
        public long getAppVersion() {
            return appVersion;
        }

        @Override
        public synchronized long getLong(String key) {
            Object value = values.get(key);
            return value instanceof Long ? (Long) value : 0L;
        }

        @Override
        public synchronized void putLong(String key, long value) {
            values.put(key, value);
        }

        @Override
        public synchronized String getString(String key) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public synchronized void putString(String key, String value) {
            values.put(key, value);
        }
    }
}
