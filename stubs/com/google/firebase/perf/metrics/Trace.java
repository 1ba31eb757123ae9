// Stand-in for Firebase Performance's Trace (not served by Maven Central): times itself and counts its
// metrics, so they can be read back.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private long startMs = -1;
    private long stopMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        startMs = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        stopMs = SystemClock.elapsedRealtime();
    }

    public synchronized void incrementMetric(String metricName, long incrementBy) {
        Long value = metrics.get(metricName);
        metrics.put(metricName, (value == null ? 0 : value) + incrementBy);
    }

    public synchronized long getLongMetric(String metricName) {
        Long value = metrics.get(metricName);
        return value == null ? 0 : value;
    }

    public String getName() {
        return name;
    }

    /** Milliseconds between start and stop, -1 while not both happened. */
    public synchronized long getDurationMs() {
        return startMs < 0 || stopMs < 0 ? -1 : stopMs - startMs;
    }

    @Override
    public String toString() {
        return "Trace{" + name + ", " + metrics + '}';
    }
}
