/*
 * Adapts a myTarget InterstitialAd to ExternalInterstitial. The constructor turns the banner's
 * placement id into a slot id and creates the ad with a listener. load and show delegate to the
 * ad. The listener reports load results to the outer listener and calls notifyLoaded on click or
 * dismiss, which then detaches the listener.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import com.my.target.ads.InterstitialAd
import ru.pelraro.data.entities.ad.Interstitial
import ru.pelraro.ui.fragments.adapter.ad.ExternalInterstitial
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener
import ru.pelraro.util.log.Log

class MyTargetInterstitial(context: Context, banner: Interstitial, listener: OnInterstitialLoadListener?)
    : ExternalInterstitial(context, banner, listener) {

    /**
     * Stays null when the placement id is missing or not numeric, and then load and show do
     * nothing.
     */
    private var interstitialAd: InterstitialAd? = null

    init {
        val placementId = banner.current?.placementId
        placementId?.let { it ->
            try {
                // For example, "12345" becomes slot 12345, while "abc" throws
                // NumberFormatException, which is logged, and no ad is created.
                val slotId = it.toInt()
                interstitialAd = InterstitialAd(slotId, context.applicationContext)
                interstitialAd?.listener = AdLoadingListener(listener, this)
            } catch (ex: NumberFormatException) {
                log.d("incorrect placementId = $placementId")
            }
        }
    }

    override fun load() {
        interstitialAd?.customParams
        interstitialAd?.load()
    }

    /**
     * After the base notification, the listener is removed so later ad events no longer reach this
     * wrapper.
     */
    override fun notifyLoaded() {
        super.notifyLoaded()
        interstitialAd?.listener = null
    }

    override fun show() {
        interstitialAd?.show()
    }

    private class AdLoadingListener(
            private val outerListener: OnInterstitialLoadListener?,
            private val interstitial: MyTargetInterstitial) : InterstitialAd.InterstitialAdListener {
        override fun onClick(ad: InterstitialAd) {
            log.d("AdLoadingListener.onClick()")
            // A click also counts as finishing the interstitial.
            interstitial.notifyLoaded()
        }

        override fun onDismiss(ad: InterstitialAd) {
            log.d("AdLoadingListener.onDismiss()")
            interstitial.notifyLoaded()
        }

        override fun onDisplay(ad: InterstitialAd) {
            log.d("AdLoadingListener.onDisplay()")
        }

        override fun onLoad(ad: InterstitialAd) {
            log.d("AdLoadingListener.onLoad()")
            // Loading success and failure go to the outer listener only, which may be null.
            outerListener?.onAdLoaded()
        }

        override fun onNoAd(reason: String, ad: InterstitialAd) {
            log.d("AdLoadingListener.onNoAd() param = $reason")
            outerListener?.onAdLoadFailed()
        }

        override fun onVideoCompleted(ad: InterstitialAd) {
            log.d("AdLoadingListener.onVideoCompleted()")
        }
    }

    companion object {
        private val log = Log.getLog(MyTargetInterstitial::class.java)
    }
}
