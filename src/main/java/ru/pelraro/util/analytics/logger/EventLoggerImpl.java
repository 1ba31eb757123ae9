/*
 * Fans each session and log call out to every registered EventLogger in the order they were added.
 * Before a log or radar call goes out, the shared provider's extra params are merged into the
 * event map. Every access to the logger list happens under the instance lock, so addLogger and
 * removeLogger wait until a dispatch in progress finishes.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;

public class EventLoggerImpl implements EventLogger {
    private final AdditionalAnalyticsParamsProvider paramsProvider;
    /**
     * Guarded by the instance lock in every method that touches it.
     */
    private final List<EventLogger> loggers = new ArrayList<>();

    public EventLoggerImpl(AdditionalAnalyticsParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public void addLogger(EventLogger logger) {
        synchronized (this) {
            loggers.add(logger);
        }
    }

    public void removeLogger(EventLogger logger) {
        synchronized (this) {
            loggers.remove(logger);
        }
    }

    @Override
    public void startSession(Context context) {
        synchronized (this) {
            for (EventLogger logger : loggers) {
                logger.startSession(context);
            }
        }
    }

    @Override
    public void endSession(Context context) {
        synchronized (this) {
            for (EventLogger logger : loggers) {
                logger.endSession(context);
            }
        }
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        synchronized (this) {
            // The inner method takes the same lock again; Java monitors are reentrant, so this
            // does not deadlock.
            logEvent(name, params, Collections.<String, String>emptyMap());
        }
    }

    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        synchronized (this) {
            // Writes the provider's params into the caller's own map, which must therefore be
            // mutable; provider values replace keys they share. That same map instance is then
            // passed to every logger, so a logger that changes it affects the loggers after it.
            paramsProvider.addParamsTo(params);
            for (EventLogger logger : loggers) {
                logger.logEvent(name, params, paramsSensitive);
            }
        }
    }

    @Override
    public void logRadarEvent(String name, Map<String, String> params) {
        synchronized (this) {
            // Radar events get the same in-place merge before being passed to each logger.
            paramsProvider.addParamsTo(params);
            for (EventLogger logger : loggers) {
                logger.logRadarEvent(name, params);
            }
        }
    }
}
