// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): a rewarded ad; loads report "no ad" to its listener.
package com.my.target.ads;

import android.content.Context;

public final class RewardedAd extends BaseInterstitialAd {
    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        super(slotId, context);
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);
        void onNoAd(String reason, RewardedAd ad);
        void onClick(RewardedAd ad);
        void onDismiss(RewardedAd ad);
        void onReward(Reward reward, RewardedAd ad);
        void onDisplay(RewardedAd ad);
    }

    public void setListener(RewardedAdListener listener) { this.listener = listener; }
    public RewardedAdListener getListener() { return listener; }

    @Override
    protected void onNoAd(String reason) {
        if (listener != null && !isDestroyed()) {
            listener.onNoAd(reason, this);
        }
    }
}
