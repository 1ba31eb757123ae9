/*
 * Writes every analytics and radar event to the app log at info level instead of sending it
 * anywhere; the session calls do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LogEventLogger", logLevel = Level.D)
public class LogEventLogger implements EventLogger {

    private static final Log LOG = Log.getLog(LogEventLogger.class);

    public LogEventLogger() {
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        logEvent(name, params, Collections.<String, String>emptyMap());
    }

    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        // The params map is reused as is when there are no sensitive params. It is copied only for
        // merging, so the caller's map is never modified. Sensitive values replace shared keys and
        // are printed as well.
        Map<String, String> combinedParams = params;
        if (!paramsSensitive.isEmpty()) {
            combinedParams = new LinkedHashMap<>(params);
            combinedParams.putAll(paramsSensitive);
        }
        LOG.i("Analytics event. Name:" + name + ", params:" + combinedParams);
    }

    @Override
    public void logRadarEvent(String name, Map<String, String> params) {
        LOG.i("Radar event. Name:" + name + ", params:" + params);
    }
}
