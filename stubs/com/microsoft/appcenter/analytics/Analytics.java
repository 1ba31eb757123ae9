// Stand-in for App Center Analytics (not served by Maven Central): keeps the events it is given.
package com.microsoft.appcenter.analytics;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    private static final List<String> events = new ArrayList<>();

    private Analytics() {
    }

    public static synchronized void trackEvent(String name) {
        events.add(name);
    }

    public static synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(events);
    }
}
