/*
 * Gives the Firebase-backed platform services one shared ILog that forwards each call to
 * android.util.Log at the matching level. The class cannot be instantiated and hands out the log
 * only through getLog.
 */
package ru.pelraro.libverify.platform.firebase;

import android.util.Log;

import ru.pelraro.libverify.platform.core.ILog;

/**
 * Shared state of the Firebase-backed platform services: their log, written to the system log.
 */
public final class FirebaseCoreService {

    /**
     * Created once when the class loads, so every caller of getLog gets this same instance.
     */
    private static final ILog LOG = new ILog() {
        @Override
        public void v(String tag, String message) {
            Log.v(tag, message);
        }

        @Override
        public void d(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void e(String tag, String message, Throwable error) {
            Log.e(tag, message, error);
        }
    };

    private FirebaseCoreService() {
    }

    public static ILog getLog() {
        return LOG;
    }
}
