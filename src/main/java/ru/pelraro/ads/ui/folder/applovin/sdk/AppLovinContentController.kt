package ru.pelraro.ads.ui.folder.applovin.sdk

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Loads the native ads of one AppLovin ad unit and disposes of them.
 */
interface AppLovinContentController {

    interface LoadCallback {
        fun onAdLoaded(ad: MaxAd)

        fun onError(errorCode: Int, errorContent: String)
    }

    interface ClickListener {
        fun onAdClicked(ad: MaxAd)
    }

    fun loadAd(loadCallback: LoadCallback, clickListener: ClickListener, revenueListener: MaxAdRevenueListener)

    fun destroyAd(ad: MaxAd)
}
