// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): a native promo ad; loads report "no ad" to its listener.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.nativeads.banners.NativePromoBanner;

public final class NativeAd extends NativeViewsAd {
    private NativeAdListener listener;
    private NativePromoBanner banner;

    public NativeAd(int slotId, Context context) {
        super(slotId);
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);
        void onNoAd(String reason, NativeAd ad);
        void onClick(NativeAd ad);
        void onShow(NativeAd ad);
        void onVideoPlay(NativeAd ad);
        void onVideoPause(NativeAd ad);
        void onVideoComplete(NativeAd ad);
    }

    public void setListener(NativeAdListener listener) { this.listener = listener; }
    public NativeAdListener getListener() { return listener; }

    /** The loaded banner, null while none is loaded. */
    public NativePromoBanner getBanner() { return banner; }

    @Override
    protected void onNoAd(String reason) {
        banner = null;
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }
}
