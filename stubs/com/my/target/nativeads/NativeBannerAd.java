// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): a native banner ad; loads report "no ad" to its listener.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.nativeads.banners.NativeBanner;

public final class NativeBannerAd extends NativeViewsAd {
    private NativeBannerAdListener listener;
    private NativeBanner banner;

    public NativeBannerAd(int slotId, Context context) {
        super(slotId);
    }

    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);
        void onNoAd(String reason, NativeBannerAd ad);
        void onClick(NativeBannerAd ad);
        void onShow(NativeBannerAd ad);
    }

    public void setListener(NativeBannerAdListener listener) { this.listener = listener; }
    public NativeBannerAdListener getListener() { return listener; }

    /** The loaded banner, null while none is loaded. */
    public NativeBanner getBanner() { return banner; }

    @Override
    protected void onNoAd(String reason) {
        banner = null;
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }
}
