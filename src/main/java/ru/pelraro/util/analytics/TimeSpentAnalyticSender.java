package ru.pelraro.util.analytics;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.timespent.TimeSpentSender;

/**
 * Sends a finished time-spent session to the app's analytics: the time in the app and on each
 * tracked page, each put into a bucket of seconds.
 */
public class TimeSpentAnalyticSender implements TimeSpentSender {

    private static final int ACCURACY_MILLIS = 1000;

    private final MailAppAnalytics analytics;
    private final TimerEvaluator evaluator = new TimerEvaluator(ACCURACY_MILLIS);

    public TimeSpentAnalyticSender(Context context) {
        this.analytics = MailAppDependencies.analytics(context);
    }

    @Override
    public void sendSession(long appTimeSpentMillis, Map<String, Long> pageTimeSpentMillis) {
        Map<String, String> pages = new TreeMap<>();
        for (Map.Entry<String, Long> page : pageTimeSpentMillis.entrySet()) {
            pages.put(page.getKey(), evaluator.evaluate(page.getValue()));
        }
        analytics.timeSpentSession(evaluator.evaluate(appTimeSpentMillis), pages);
    }
}
