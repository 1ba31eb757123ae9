package com.vk.superapp.advertisement

import com.my.target.ads.BaseInterstitialAd
import com.my.target.ads.InterstitialAd
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd

/**
 * One listener for interstitial and rewarded ads: both kinds' callbacks come down to loaded, shown,
 * completed (a video watched or a reward earned), dismissed and no ad. Clicks are not reported.
 */
internal abstract class CompositeAdListener : InterstitialAd.InterstitialAdListener, RewardedAd.RewardedAdListener {

    abstract fun onAdLoaded(ad: BaseInterstitialAd)

    abstract fun onDisplay()

    abstract fun onCompleted()

    abstract fun onDismiss()

    abstract fun onNoAd()

    override fun onLoad(ad: InterstitialAd) = onAdLoaded(ad)

    override fun onNoAd(reason: String, ad: InterstitialAd) = onNoAd()

    override fun onClick(ad: InterstitialAd) = Unit

    override fun onDismiss(ad: InterstitialAd) = onDismiss()

    override fun onVideoCompleted(ad: InterstitialAd) = onCompleted()

    override fun onDisplay(ad: InterstitialAd) = onDisplay()

    override fun onLoad(ad: RewardedAd) = onAdLoaded(ad)

    override fun onNoAd(reason: String, ad: RewardedAd) = onNoAd()

    override fun onClick(ad: RewardedAd) = Unit

    override fun onDismiss(ad: RewardedAd) = onDismiss()

    override fun onReward(reward: Reward, ad: RewardedAd) = onCompleted()

    override fun onDisplay(ad: RewardedAd) = onDisplay()
}
