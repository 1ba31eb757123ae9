/*
 * Requests a web banner through the binder's holder and passes the holder's loading callbacks back
 * to the binder. requestAd parses the banner's placement id as an integer slot and fails the
 * banner at once when that is not possible. Otherwise it starts the holder's load and reports the
 * request. A weakly held listener maps the callbacks: start becomes a holder click, finish a show
 * count, failure notifyFailed, and load notifyLoaded followed by onHolderBound.
 */
package ru.pelraro.ads.ui.folder.mytarget.web

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener

/**
 * Binds a myTarget web banner: the slot is the provider's placement id, which must be a number.
 */
class MyTargetWebBannerBinder(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    listener: OnAdLoadCompleteListener
) : ExternalProviderBannerBinder<MyTargetBannerWebHolder>(
    context,
    banner,
    adAnalytics,
    listener,
    bannerVisibleListener
) {

    override fun requestAd() {
        val placementId = getBanner().placementId
        // toIntOrNull gives null for non-digits, an empty id or a value past the Int range; for
        // example "123" gives 123, but "4000000000" gives null.
        val slotId = placementId.toIntOrNull()
        if (slotId == null) {
            notifyFailed("Invalid placementId = $placementId")
            return
        }
        getHolder()?.loadAd(slotId, LoadingListener(this))
        getAnalytics().reportRequest(getBanner().position, getBanner().mediationPosition, placementId)
    }

    private fun onAdLoaded() {
        notifyLoaded()
        getHolder()?.let { onHolderBound(it) }
    }

    private class LoadingListener(binder: MyTargetWebBannerBinder) : AdLoadingListener {
        /**
         * The weak reference lets the binder be garbage-collected while this listener is still
         * referenced; after that, each callback does nothing.
         */
        private val binderRef = WeakReference(binder)

        override fun onLoadingStarted(type: String) {
            binderRef.get()?.getHolder()?.onClick()
        }

        override fun onLoadingFailed(reason: String) {
            binderRef.get()?.notifyFailed(reason)
        }

        override fun onLoadingFinished(type: String) {
            binderRef.get()?.let { binder -> binder.getHolder()?.let { binder.showCount(it) } }
        }

        override fun onAdLoaded() {
            binderRef.get()?.onAdLoaded()
        }
    }
}
