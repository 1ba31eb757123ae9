package ru.pelraro.util.firebase_perf;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * The base of the traces sent to one backend: keeps when the trace was started and stopped and
 * hands the calls on to the backend.
 */
public abstract class AbstractTraceWrapper implements TraceWrapper {

    private volatile long startTime;
    private volatile long endTime;

    @Override
    public final void incrementCounter(@NonNull String metricName) {
        incrementMetric(metricName);
    }

    @Override
    public final void incrementCounter(@NonNull String metricName, long value) {
        addToMetric(metricName, value);
    }

    @Override
    public final void start() {
        startTime = SystemClock.elapsedRealtime();
        onStart();
    }

    @Override
    public final void stop() {
        endTime = SystemClock.elapsedRealtime();
        onStop();
    }

    /**
     * Milliseconds of the device's uptime when the trace was started; 0 before that.
     */
    protected long getStartTime() {
        return startTime;
    }

    /**
     * Milliseconds of the device's uptime when the trace was stopped; 0 before that.
     */
    protected long getEndTime() {
        return endTime;
    }

    protected abstract void incrementMetric(@NonNull String metricName);

    protected abstract void addToMetric(@NonNull String metricName, long value);

    protected abstract void onStart();

    protected abstract void onStop();
}
