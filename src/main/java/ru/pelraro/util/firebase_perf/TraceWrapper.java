package ru.pelraro.util.firebase_perf;

import androidx.annotation.NonNull;

/**
 * A performance trace: started and stopped around the measured work, with counters on the way.
 */
public interface TraceWrapper {

    void incrementCounter(@NonNull String metricName);

    void incrementCounter(@NonNull String metricName, long value);

    void start();

    void stop();
}
