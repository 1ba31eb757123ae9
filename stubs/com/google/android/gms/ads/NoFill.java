// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): no ad is served here, so every load reports "no fill" on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    public static void report(AdListener listener) {
        MAIN.post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public static void report(AdLoadCallback<?> callback) {
        MAIN.post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
