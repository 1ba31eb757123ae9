package ru.pelraro.utils;

import android.os.Environment;

/**
 * {@link Environment} calls that some devices fail in: a failure reads as unknown state.
 */
public final class FixedEnvironment {

    private FixedEnvironment() {
    }

    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (RuntimeException e) {
            return Environment.MEDIA_UNKNOWN;
        }
    }
}
