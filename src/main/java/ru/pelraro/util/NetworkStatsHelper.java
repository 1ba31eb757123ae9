package ru.pelraro.util;

import android.content.Context;
import android.net.TrafficStats;

/**
 * The app's own network traffic since the device started, from the system's per-uid counters; 0
 * where the device does not count it.
 */
public class NetworkStatsHelper {

    private final int uid;

    public NetworkStatsHelper(Context context) {
        this.uid = context.getApplicationInfo().uid;
    }

    public long getRxBytes() {
        return valueOf(TrafficStats.getUidRxBytes(uid));
    }

    public long getTxBytes() {
        return valueOf(TrafficStats.getUidTxBytes(uid));
    }

    private static long valueOf(long bytes) {
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
