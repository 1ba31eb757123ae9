package ru.pelraro.analytics.gotoaction;

import ru.pelraro.analytics.MailAnalyticsKt;

/**
 * The app's tracker of the "go to action" buttons, over the mail analytics.
 */
public class GoToActionAnalyticTrackerImpl implements GoToActionAnalyticTracker {

    private final MailAnalyticsKt analytics;

    public GoToActionAnalyticTrackerImpl(MailAnalyticsKt analytics) {
        this.analytics = analytics;
    }
}
