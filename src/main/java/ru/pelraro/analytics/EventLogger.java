package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * A sink of analytics events: an analytics SDK, the app log, a cache.
 */
public interface EventLogger {

    void startSession(Context context);

    void endSession(Context context);

    void logEvent(String name, Map<String, String> params);

    /**
     * paramsSensitive hold user data that only first-party sinks may keep.
     */
    void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive);

    /**
     * Radar events go to the app's own statistics server only.
     */
    void logRadarEvent(String name, Map<String, String> params);
}
