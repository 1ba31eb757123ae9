// Stand-in for Firebase Performance (not served by Maven Central): hands out traces and keeps them,
// so their timings and metrics can be read back.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public final class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private final List<Trace> traces = new ArrayList<>();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public synchronized Trace newTrace(String name) {
        Trace trace = new Trace(name);
        traces.add(trace);
        return trace;
    }

    public synchronized List<Trace> getTraces() {
        return new ArrayList<>(traces);
    }
}
