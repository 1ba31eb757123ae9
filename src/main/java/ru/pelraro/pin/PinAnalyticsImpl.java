package ru.pelraro.pin;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;

/**
 * The PIN screens' events: the screens shown go to the app's analytics; the checks also go to
 * the app's own statistics server.
 */
public class PinAnalyticsImpl implements PinAnalytics {

    private final MailAnalytics analytics;
    private final MailAnalyticsKt analyticsKt;

    public PinAnalyticsImpl(MailAnalytics analytics, MailAnalyticsKt analyticsKt) {
        this.analytics = analytics;
        this.analyticsKt = analyticsKt;
    }

    @Override
    public void onPinScreenShown(String screen) {
        Map<String, String> params = new HashMap<>();
        params.put("screen", screen);
        analytics.logEvent("Pin_Screen_View", params);
    }

    @Override
    public void onPinChecked(boolean correct) {
        Map<String, String> params = new HashMap<>();
        params.put("correct", String.valueOf(correct));
        analyticsKt.logRadarEvent("Pin_Check", params);
    }
}
