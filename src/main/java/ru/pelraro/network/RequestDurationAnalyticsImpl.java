/*
 * Implements RequestDurationAnalytics by writing one debug log line for each completed request,
 * giving its URL, status and duration; nothing is kept.
 */
package ru.pelraro.network;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes the durations to the log.
 */
@LogConfig(logTag = "RequestDurationAnalytics")
public class RequestDurationAnalyticsImpl implements RequestDurationAnalytics {

    private static final Log LOG = Log.getLog(RequestDurationAnalyticsImpl.class);

    @Override
    public void onRequestCompleted(String url, int statusCode, long durationMillis) {
        LOG.d("Request " + url + " answered " + statusCode + " in " + durationMillis + " ms");
    }
}
