package ru.pelraro.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The events of the newer screens: besides plain events, ones that carry user data (which only
 * first-party sinks may keep) and radar events for the app's own statistics server.
 */
public class MailAnalyticsKt extends MailAnalytics {

    public MailAnalyticsKt(Context context) {
        super(context);
    }

    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        getEventLogger().logEvent(name, new HashMap<>(params), new HashMap<>(paramsSensitive));
    }

    public void logRadarEvent(String name, Map<String, String> params) {
        getEventLogger().logRadarEvent(name, new HashMap<>(params));
    }
}
