// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central): loads native ads; none is served, so each load reports "no fill" to the listener on the main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        MaxNativeAdListener l = listener;
        if (l == null) {
            return;
        }
        MaxError noFill = new MaxError() {
            @Override
            public int getCode() {
                return MaxErrorCode.NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> l.onNativeAdLoadFailed(adUnitId, noFill));
    }

    public void destroy(MaxAd ad) {
        // No ad is ever served here, so none holds anything to release.
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
