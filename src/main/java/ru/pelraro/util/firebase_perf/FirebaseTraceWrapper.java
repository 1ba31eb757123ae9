/*
 * Adapts a Firebase Performance Trace to the AbstractTraceWrapper hooks: onStart and onStop start
 * and stop the wrapped trace, and metric updates are forwarded to it. equals, hashCode and
 * toString delegate to the trace, so two wrappers around the same Trace compare equal and hash
 * alike.
 */
package ru.pelraro.util.firebase_perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Trace;

public class FirebaseTraceWrapper extends AbstractTraceWrapper {

    private final Trace mSrc;

    public FirebaseTraceWrapper(@NonNull Trace src){
        mSrc = src;
    }

    @Override
    protected void incrementMetric(@NonNull String metricName) {
        // A single increment is sent as an add of one, through the same Trace call that
        // addToMetric uses.
        mSrc.incrementMetric(metricName,1);
    }

    @Override
    protected void addToMetric(@NonNull String metricName, long value) {
        mSrc.incrementMetric(metricName,value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FirebaseTraceWrapper)) return false;
        FirebaseTraceWrapper that = (FirebaseTraceWrapper) o;
        return mSrc.equals(that.mSrc);
    }

    @Override
    protected void onStart() {
        mSrc.start();
    }

    @Override
    protected void onStop() {
        mSrc.stop();
    }

    @Override
    public int hashCode() {
        return mSrc.hashCode();
    }

    @Override
    public String toString() {
        return "FirebaseTraceWrapper{" +
                "mSrc=" + mSrc +
                '}';
    }
}
