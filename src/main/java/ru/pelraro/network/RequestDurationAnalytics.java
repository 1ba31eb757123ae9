package ru.pelraro.network;

/**
 * Told how long each request to an outside address took.
 */
public interface RequestDurationAnalytics {

    /**
     * @param statusCode the HTTP status of the answer, 0 when none came
     */
    void onRequestCompleted(String url, int statusCode, long durationMillis);
}
