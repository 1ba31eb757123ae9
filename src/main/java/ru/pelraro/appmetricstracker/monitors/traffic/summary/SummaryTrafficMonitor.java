package ru.pelraro.appmetricstracker.monitors.traffic.summary;

import android.app.usage.NetworkStats;

/**
 * The app's summary traffic: the buckets NetworkStats fills with the bytes and packets of one
 * period come from a factory, so they can be made anew or reused.
 */
public final class SummaryTrafficMonitor {

    private SummaryTrafficMonitor() {
    }

    /**
     * Makes the bucket a NetworkStats entry is read into.
     */
    public interface BucketFactory {
        NetworkStats.Bucket create();
    }

    /**
     * A new, empty bucket.
     */
    public static NetworkStats.Bucket createBucket() {
        return new NetworkStats.Bucket();
    }
}
