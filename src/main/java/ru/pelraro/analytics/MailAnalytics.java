package ru.pelraro.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.utils.Locator;

/**
 * Named events with string parameters, sent by the features' own analytics (PIN, sign-in, file
 * manager, mini-apps) to the app's event logger. One for the app, registered in the Locator by
 * MailApplication; the logger is handed over by {@link MailAnalyticInitializer} once the loggers
 * are set up, and until then events go to the logger registered at that moment (the cache that
 * is replayed later).
 */
public class MailAnalytics implements ru.pelraro.serverapi.Analytics {

    private final Context mContext;
    private volatile EventLogger mEventLogger;

    public MailAnalytics(Context context) {
        mContext = context.getApplicationContext();
    }

    void setEventLogger(EventLogger eventLogger) {
        mEventLogger = eventLogger;
    }

    protected EventLogger getEventLogger() {
        EventLogger eventLogger = mEventLogger;
        return eventLogger != null ? eventLogger : Locator.locate(mContext, EventLogger.class);
    }

    public void logEvent(String name) {
        logEvent(name, new HashMap<>());
    }

    /**
     * The loggers add their own parameters to the map they get, so they get a copy.
     */
    public void logEvent(String name, Map<String, String> params) {
        getEventLogger().logEvent(name, new HashMap<>(params));
    }
}
