// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): loads native ads; none is served, so each load reports "no fill" to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    AdLoader(AdListener listener, NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.listener = listener;
        this.nativeAdListener = nativeAdListener;
    }

    /**
     * Never calls the native-ad listener or uses the options: a load with an AdListener only posts
     * a no-fill error, where the SDK would request an ad.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            NoFill.report(listener);
        }
    }

    /**
     * Fixed false here, whereas the SDK's returns true while a request is in flight.
     */
    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener listener;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener, nativeAdListener);
        }
    }
}
