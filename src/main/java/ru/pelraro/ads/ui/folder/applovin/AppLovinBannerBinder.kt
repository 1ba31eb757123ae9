/*
 * Runs one AppLovin native-ad slot in a folder banner list. It asks an SDK delegate, created for
 * the banner's placement id, for an ad, keeps the status and the ad in an AppLovinAdState, and
 * binds the ad into the AppLovinBannerHolder once a holder is attached. On each call, refreshState
 * decides whether to start a load, bind a waiting ad or show the loading placeholder. The load
 * callback destroys any earlier ad, stores the new one, reports it, binds it and then tells the
 * load arbiter. Errors and ads without a native part go through failLoad, while clicks and revenue
 * go to analytics.
 */
package ru.pelraro.ads.ui.folder.applovin

import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinContentController
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinSdkDelegateImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AppLovinBannerBinder")
internal class AppLovinBannerBinder(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    adsLoadArbiter: OnAdLoadCompleteListener?
) : ExternalProviderBannerBinder<AppLovinBannerHolder>(
    context,
    banner,
    adAnalytics,
    adsLoadArbiter,
    bannerVisibleListener
) {
    /**
     * Placement id of the banner, used to create the SDK delegate and as the slot label in the
     * analytics calls.
     */
    private val slotId = getBanner().getPlacementId()
    private val sdkDelegate: AppLovinSdkDelegateImpl

    /**
     * Holds the load status and the current MaxAd: loadAd marks it loading, and the load callback
     * either stores the ad or marks it failed.
     */
    private val adState: AppLovinAdState

    init {
        sdkDelegate = AppLovinSdkDelegateImpl(context, slotId)
        adState = AppLovinAdState()
    }


    /**
     * True when the state is neither loaded nor requested, which is the case where refreshState
     * starts a new load.
     */
    private val isIdle: Boolean
        private get() = !adState.isLoaded() && !adState.isRequested()

    /**
     * The state is marked failed before the base class is told, and the same message is used as
     * the warning log text.
     */
    private fun failLoad(error: String, adState: AppLovinAdState) {
        adState.markFailed()
        onLoadFailed(error)
        log.w(error)
    }

    override fun getMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        val ad = adState.getAd()
        // The stored ad may be null before any load, in which case a null native ad is passed to
        // the info factory.
        return AppLovinMissingResourceInfo.fromNativeAd(ad?.nativeAd)
    }

    override fun refreshState() {

        // Checks run in order: idle starts a request, and a loaded ad that is not yet bound is
        // bound. While loading, or with no ad, the holder shows its loading state. A loaded ad
        // that is already bound matches no branch, so nothing happens.
        if (isIdle) {
            requestLoad()
        } else if (hasLoadedAd() && !isBound()) {
            bindLoadedAd()
        } else if (adState.isLoading()) {
            getHolder()?.showLoading()
        } else if (!hasLoadedAd()) {
            getHolder()?.showLoading()
        }
    }

    override fun toDebugString(): String {
        val ad = adState.getAd()
        val adString = if (ad != null) {
            "unit id =" + ad.adUnitId + ";" +
                    "\nnetwork name=" + ad.networkName +
                    "\nnetwork placement=" + ad.networkPlacement +
                    "\nplacement=" + ad.placement +
                    "\ndsp name=" + ad.dspName +
                    "\nwaterfall name=" + ad.waterfall.name +
                    "\nwaterfall test name=" + ad.waterfall.testName +
                    "\nwaterfall network responses=" +
                    "\n\t" + ad.waterfall.networkResponses.joinToString(";\n\t") { response ->
                        response.mediatedNetwork.name + " " + response.adLoadState
                    }
        } else {
            "no content"
        }
        return super.toDebugString() + "\n" +
                "\n" +
                adString +
                "}"
    }

    override fun hasLoadedAd(): Boolean {
        return adState.isLoaded()
    }

    override fun loadAd() {
        adState.markLoading()
        getAdAnalytics().onAdAppLovinStartLoad(MaxAdFormat.NATIVE.label, slotId)
        val delegate = sdkDelegate
        delegate.loadAd(object: AppLovinContentController.LoadCallback {
            override fun onAdLoaded(ad: MaxAd) {
                log.d("Ad loaded: " + toDebugString())

                // An ad without a native part cannot be rendered by the holder, so it is destroyed
                // and counted as a failure, and any current ad is kept.
                if (ad.nativeAd == null) {
                    log.e("Ad loaded, but native ad is null")
                    delegate.destroyAd(ad)
                    failLoad("null native ad", adState)
                    return
                }

                // Dispose previously loaded ad
                val oldAd = adState.getAd()
                if (oldAd != null) {
                    delegate.destroyAd(oldAd)
                }

                // Stored before binding because bindLoadedAd reads the ad back from the state.
                adState.setLoadedAd(ad)

                // isBound is read before bindLoadedAd runs, so analytics records whether a holder
                // was already bound when the ad arrived.
                getAdAnalytics().onAdAppLovinLoaded(ad.format.label, slotId, ad.networkName, getAnalyticsLabel(), isBound())

                bindLoadedAd()

                // Completion is reported after the bind attempt, even when no holder was attached
                // and nothing was bound.
                notifyLoadComplete()
            }

            override fun onError(errorCode: Int, errorContent: String) {
                log.e("Load ad content error: $errorContent")
                getAdAnalytics().onAdAppLovinLoadFailed(MaxAdFormat.NATIVE.label, slotId, errorCode)
                failLoad("loading", adState)
            }
        }, object: AppLovinContentController.ClickListener {
            override fun onAdClicked(ad: MaxAd) {

                getHolder()?.onClick()
                getAdAnalytics().onAdAppLovinClicked(ad.format.label, slotId, ad.networkName)
            }
        }, AppLovinRevenueListener(this))
    }

    /**
     * Binds the stored ad only when a holder is attached; with no holder nothing happens, and
     * refreshState binds later through its loaded-but-unbound branch. A missing ad is reported as
     * a failed load.
     */
    private fun bindLoadedAd() {
        val ad = adState.getAd()
        if (ad == null) {
            failLoad("Ad not loaded", adState)
            return
        }

        getHolder()?.let { holder ->
            prepareBind()
            trackBind(getBanner().getType().name, getBanner().getPlacementId())
            // The SDK delegate is passed as the renderer that fills the holder's native ad view.
            holder.bindAd(ad, sdkDelegate)
            onHolderBound(holder)
        }
    }

    companion object {
        private val log = Log.getLog(AppLovinBannerBinder::class.java)

        /**
         * The revenue of a shown ad, as AppLovinRevenueListener reports it.
         */
        @JvmStatic
        fun notifyRevenue(binder: AppLovinBannerBinder, ad: MaxAd) {
            // Uses the binder's own analytics and private slot id; loadAd gives the revenue
            // listener this binder for that purpose.
            binder.getAdAnalytics().onAdAppLovinRevenue(ad.format.label,
                binder.slotId,
                ad.networkName)
        }
    }
}
