/*
 * Sends events to Firebase Analytics. Spaces in the event name and in each param key become
 * underscores, and the params are copied into a Bundle of strings. The value 25 is passed to the
 * base class, and the session calls do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FirebaseAnalyticsLogger", logLevel = Level.D)
public class FirebaseAnalyticsLogger extends StubRadarEventLoggerWithLimitation {
    private static final Log LOG = Log.getLog(FirebaseAnalyticsLogger.class);
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsLogger(FirebaseAnalytics firebaseAnalytics) {
        super(25);
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void concreteLogEvent(String name, Map<String, String> event) {
        LOG.d("logging event " + name);
        // For example, an event named "Mail View" is sent as "Mail_View".
        firebaseAnalytics.logEvent(replaceSpaces(name), toBundle(event));
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    @NonNull
    private Bundle toBundle(Map<String, String> event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> paramEntry : event.entrySet()) {
            // Every param key and value is written to the debug log before being added.
            LOG.d("logging event param " + paramEntry.getKey() + " = " + paramEntry.getValue());
            // Only keys have spaces replaced; values are passed unchanged. Two keys that differ
            // only by a space versus an underscore end up the same, and the one iterated later
            // wins.
            bundle.putString(replaceSpaces(paramEntry.getKey()), paramEntry.getValue());
        }
        return bundle;
    }

    private String replaceSpaces(String key) {
        return key.replace(" ", "_");
    }

}
