/*
 * Forwards the coming-soon event to the app's analytics as its antivirus coming-soon view event.
 */
package ru.pelraro.kaspersky;

import ru.pelraro.analytics.MailAppAnalytics;

public class KasperskyAnalyticsImpl implements KasperskyAnalytics {

    private final MailAppAnalytics analytics;

    public KasperskyAnalyticsImpl(MailAppAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onComingSoonShown() {
        analytics.kasperskyComingSoonView();
    }
}
