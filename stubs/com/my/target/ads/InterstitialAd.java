// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): an interstitial; loads report "no ad" to its listener.
package com.my.target.ads;

import android.content.Context;

public final class InterstitialAd extends BaseInterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {
        super(slotId, context);
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);
        void onNoAd(String reason, InterstitialAd ad);
        void onClick(InterstitialAd ad);
        void onDismiss(InterstitialAd ad);
        void onVideoCompleted(InterstitialAd ad);
        void onDisplay(InterstitialAd ad);
    }

    public void setListener(InterstitialAdListener listener) { this.listener = listener; }
    public InterstitialAdListener getListener() { return listener; }

    @Override
    protected void onNoAd(String reason) {
        if (listener != null && !isDestroyed()) {
            listener.onNoAd(reason, this);
        }
    }
}
