// Stand-in for Google Analytics of play-services-analytics (not served by Maven Central): keeps the
// activity starts and stops it is given, so they can be read back.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<String> events = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized void reportActivityStart(Activity activity) {
        events.add("start " + activity.getClass().getName());
    }

    public synchronized void reportActivityStop(Activity activity) {
        events.add("stop " + activity.getClass().getName());
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
