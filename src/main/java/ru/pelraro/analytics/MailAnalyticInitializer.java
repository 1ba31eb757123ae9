package ru.pelraro.analytics;

/**
 * Hands the app's event logger, once its loggers are set up, to the mail analytics.
 */
public class MailAnalyticInitializer {

    private final MailAnalytics[] mAnalytics;

    public MailAnalyticInitializer(MailAnalytics... analytics) {
        mAnalytics = analytics;
    }

    public void init(EventLogger eventLogger) {
        for (MailAnalytics analytics : mAnalytics) {
            analytics.setEventLogger(eventLogger);
        }
    }
}
