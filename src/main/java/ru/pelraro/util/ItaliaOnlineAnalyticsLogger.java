/*
 * Analytics logger whose constructor and each method it overrides have empty bodies, so events,
 * parameters and session start or end calls sent to it are silently dropped.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;

public class ItaliaOnlineAnalyticsLogger extends StubRadarEventLogger {

    public ItaliaOnlineAnalyticsLogger(Context context) {

    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {

    }

    @Override
    public void logEvent(String eventName, Map<String, String> params, Map<String, String> sensitiveParams) {

    }

    @Override
    public void startSession(Context context) {

    }

    @Override
    public void endSession(Context context) {

    }

}
