package ru.pelraro.util.analytics.logger.network;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.utils.Locator;

/**
 * Measures the app's network traffic over a session and reports it when the session ends: the
 * bytes received and sent since the previous report (or since this tracker was made).
 */
public class PortalNetworkTracker {

    private final Context context;
    private long rxBytesAtStart;
    private long txBytesAtStart;

    public PortalNetworkTracker(Context context) {
        this.context = context.getApplicationContext();
        rxBytesAtStart = TrafficStats.getUidRxBytes(Process.myUid());
        txBytesAtStart = TrafficStats.getUidTxBytes(Process.myUid());
    }

    /**
     * inUi tells whether the session had the app's screens shown, or ran in the background only.
     * Does nothing where the platform does not count the app's traffic.
     */
    public synchronized void sendSessionStats(boolean inUi) {
        long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        long txBytes = TrafficStats.getUidTxBytes(Process.myUid());
        if (rxBytes == TrafficStats.UNSUPPORTED || txBytes == TrafficStats.UNSUPPORTED) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("in_ui", String.valueOf(inUi));
        params.put("rx_bytes", String.valueOf(rxBytes - rxBytesAtStart));
        params.put("tx_bytes", String.valueOf(txBytes - txBytesAtStart));
        rxBytesAtStart = rxBytes;
        txBytesAtStart = txBytes;
        Locator.locate(context, MailAnalytics.class).logEvent("Session_Network_Stats", params);
    }
}
