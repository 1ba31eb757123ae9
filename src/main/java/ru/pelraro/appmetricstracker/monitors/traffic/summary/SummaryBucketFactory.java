/*
 * Stateless singleton factory whose create call delegates to SummaryTrafficMonitor.createBucket to
 * produce a NetworkStats.Bucket.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.summary;

import android.app.usage.NetworkStats;

public final class SummaryBucketFactory implements SummaryTrafficMonitor.BucketFactory {

    public static final SummaryBucketFactory INSTANCE = new SummaryBucketFactory();

    private SummaryBucketFactory() {
    }

    @Override
    public final NetworkStats.Bucket create() {
        return SummaryTrafficMonitor.createBucket();
    }
}
