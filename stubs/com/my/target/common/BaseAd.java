// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): an ad of a slot. No ad server is reachable here, so every load reports "no ad" on the main
// thread, the way the SDK reports an empty answer.
package com.my.target.common;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    public static final String NO_AD = "No ad";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final int slotId;
    private final CustomParams customParams = new CustomParams();

    protected BaseAd(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void load() {
        MAIN.post(() -> onNoAd(NO_AD));
    }

    /** An answer given from outside (a cached response): none holds an ad here. */
    public void handleData(String data) {
        MAIN.post(() -> onNoAd(NO_AD));
    }

    protected abstract void onNoAd(String reason);
}
