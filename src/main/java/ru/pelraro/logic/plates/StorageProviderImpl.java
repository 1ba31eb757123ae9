package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.config.HelpersStorageImpl;
import ru.pelraro.config.StorageProvider;

/**
 * The app's storage provider: one per application, made on first use.
 */
public class StorageProviderImpl implements StorageProvider {
    private static volatile StorageProviderImpl instance;

    private final HelpersStorage helpersStorage;

    private StorageProviderImpl(Context context) {
        helpersStorage = new HelpersStorageImpl(context);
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

    @Override
    public HelpersStorage getHelpersStorage() {
        return helpersStorage;
    }
}
