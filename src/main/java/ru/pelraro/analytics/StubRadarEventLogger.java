package ru.pelraro.analytics;

import java.util.Map;

/**
 * Base of the loggers of third-party SDKs: they take no radar events, those are for the app's own
 * statistics server only.
 */
public abstract class StubRadarEventLogger implements EventLogger {

    @Override
    public void logRadarEvent(String name, Map<String, String> params) {
        // Radar events are not sent to third parties.
    }
}
