/*
 * Ties an activity's lifecycle to two analytics sinks. startSession and endSession each report the
 * activity to Google Analytics through PackageManagerUtil. They then look up the app's EventLogger
 * through the MailApplication locator to open or close its session. Callers must pass an Activity
 * whose application is a MailApplication, or the cast fails.
 */
package ru.pelraro.util.analytics;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AnalyticsManager")
public class AnalyticsManager {
    private static final Log log = Log.getLog(AnalyticsManager.class);

    /**
     * Ends a session in the reverse order of startSession: the Google Analytics stop is reported
     * before the event logger closes its session.
     */
    public static void endSession(final Activity context) {
        reportActivityStop(context);
        EventLogger eventLogger = ((MailApplication) context.getApplication()).getLocator().locate(EventLogger.class);
        eventLogger.endSession(context);
    }

    /**
     * Reports the Google Analytics start first and opens the EventLogger session second.
     * endSession runs the matching steps in reverse.
     */
    public static void startSession(Activity context) {
        reportActivityStart(context);
        EventLogger eventLogger = ((MailApplication) context.getApplication()).getLocator().locate(EventLogger.class);
        eventLogger.startSession(context);
    }

    private static void reportActivityStart(final Activity activity) {
        // The Google Analytics call runs inside a Handler given to PackageManagerUtil.execute. The
        // PackageManager argument is ignored and the callback returns null.
        PackageManagerUtil.from(activity).execute(new Handler<PackageManager, Void>() {
            @Override
            public Void call(PackageManager parameter) {
                GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
                return null;
            }
        });
    }

    /**
     * Mirrors reportActivityStart and goes through the same PackageManagerUtil wrapper.
     */
    private static void reportActivityStop(final Activity activity) {
        PackageManagerUtil.from(activity).execute(new Handler<PackageManager, Void>() {
            @Override
            public Void call(PackageManager parameter) {
                GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
                return null;
            }
        });
    }

}
