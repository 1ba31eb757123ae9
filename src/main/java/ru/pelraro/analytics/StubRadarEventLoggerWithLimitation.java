package ru.pelraro.analytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A third-party logger whose SDK takes at most maxParams parameters per event: the params beyond
 * the limit are dropped, in the map's iteration order. Sensitive params are not passed on.
 */
public abstract class StubRadarEventLoggerWithLimitation extends StubRadarEventLogger {

    private final int maxParams;

    public StubRadarEventLoggerWithLimitation(int maxParams) {
        this.maxParams = maxParams;
    }

    public abstract void concreteLogEvent(String name, Map<String, String> params);

    @Override
    public void logEvent(String name, Map<String, String> params) {
        concreteLogEvent(name, limit(params));
    }

    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        logEvent(name, params);
    }

    private Map<String, String> limit(Map<String, String> params) {
        if (params == null) {
            return Collections.emptyMap();
        }
        if (params.size() <= maxParams) {
            return params;
        }
        Map<String, String> limited = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (limited.size() == maxParams) {
                break;
            }
            limited.put(entry.getKey(), entry.getValue());
        }
        return limited;
    }
}
