package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether the third-party libraries (the analytics SDKs) have been set up in this process;
 * the analytics setup marks it once all its loggers are in place.
 */
public final class InitThirdPartyLibrariesManager {

    private static InitThirdPartyLibrariesManager sInstance;

    private volatile boolean initialized;

    private InitThirdPartyLibrariesManager() {
    }

    public static synchronized InitThirdPartyLibrariesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InitThirdPartyLibrariesManager();
        }
        return sInstance;
    }

    public void notifyInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
