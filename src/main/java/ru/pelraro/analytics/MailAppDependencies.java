/*
 * Keeps one lazily created analytics proxy shared by the whole process. The context argument is
 * never read.
 */
package ru.pelraro.analytics;

import android.content.Context;

/**
 * Where code that is not injected gets the app's analytics.
 */
public final class MailAppDependencies {

    private static volatile MailAppAnalytics sAnalytics;

    private MailAppDependencies() {
    }

    public static MailAppAnalytics analytics(Context context) {
        // The volatile field lets this unlocked check see a fully built proxy. The second check
        // inside the lock keeps concurrent first calls from creating two.
        if (sAnalytics == null) {
            synchronized (MailAppDependencies.class) {
                if (sAnalytics == null) {
                    sAnalytics = MailAppAnalyticsImpl.create();
                }
            }
        }
        return sAnalytics;
    }
}
