// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): starts the SDK; with no mediation adapters here, it reports an initialization without any.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus(new HashMap<>());
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
