/*
 * Hands out key-value storages per plate and event, either kept in one SharedPreferences file or
 * held in memory for the process. Each storage carries the installed version code, which version
 * periods compare against. The single instance is made lazily from the application context.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.config.HelpersStorageImpl;
import ru.pelraro.config.StorageProvider;

/**
 * The app's storage provider: one per application, made on first use.
 */
public class StorageProviderImpl implements StorageProvider {
    private static final String PREFS_NAME = "plate_rules_storage";

    /**
     * It is volatile so the double-checked locking in getStorageProvider hands other threads a
     * fully built instance.
     */
    private static volatile StorageProviderImpl instance;

    private final Context context;
    private final HelpersStorage helpersStorage;
    private final SharedPreferences preferences;
    private final long appVersion;
    private final Map<String, PeriodStorage> inMemoryStorages = new HashMap<>();

    private StorageProviderImpl(Context context) {
        this.context = context;
        helpersStorage = new HelpersStorageImpl(context);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appVersion = readAppVersion(context);
    }

    private static long readAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives version 0, the same value a missing stored version reads
            // as, so a version period then never sees a change.
            return 0L;
        }
    }

    public static StorageProvider getStorageProvider(Context context) {
        if (instance == null) {
            synchronized (StorageProviderImpl.class) {
                if (instance == null) {
                    instance = new StorageProviderImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Persistent storage puts this prefix before each key, so plate "beta" and event "shown" keep
     * their count under "beta_shown_period_count".
     */
    private static String key(String plateId, String event) {
        return plateId + "_" + event;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public HelpersStorage getHelpersStorage() {
        return helpersStorage;
    }

    @Override
    public PeriodStorage getPeriodStorage(String plateId, String event) {
        // A new wrapper on each call still shares state, because everything lives in the
        // preferences under the prefix.
        return new PeriodStorage.Persistent(preferences, key(plateId, event), appVersion);
    }

    /**
     * Synchronized and cached per key, so every caller for one plate and event shares a single
     * map; a fresh InMemory on each call would start every count from zero.
     */
    @Override
    public synchronized PeriodStorage getInMemoryPeriodStorage(String plateId, String event) {
        String key = key(plateId, event);
        PeriodStorage storage = inMemoryStorages.get(key);
        if (storage == null) {
            storage = new PeriodStorage.InMemory(appVersion);
            inMemoryStorages.put(key, storage);
        }
        return storage;
    }

    @Override
    public PeriodStorage getTimestampStorage(String plateId, String event) {
        return getPeriodStorage(plateId, event);
    }

    /**
     * Counters live in memory and reset with the process, while timestamps persist.
     */
    @Override
    public PeriodStorage getCounterStorage(String plateId, String event) {
        return getInMemoryPeriodStorage(plateId, event);
    }
}
