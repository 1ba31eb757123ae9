/*
 * Binds one folder banner to a native ad. loadAd fetches a bidder token, sets it as a request
 * parameter and starts the ad load for this banner's placement and adapter position. Ad callbacks
 * come back through a weakly held listener that records analytics, marks the binder loaded or
 * failed, and binds the ad to the holder. updateAd uses the loaded and failed flags, together with
 * the ad's state, to choose between loading, binding, an error or a loading placeholder.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.FacebookBidderTokenHolder
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class MyTargetBannerBinder<H> constructor(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    factory: MyTargetAdFactory<H>,
    private val bidderTokenHolder: FacebookBidderTokenHolder,
    private val adChoicesPlacement: Int,
    mtConfig: AdConfiguration.MtConfig,
    private val imageLoader: ImageLoader,
    private val imageDownloader: ImageDownloader
) : ExternalProviderBannerBinder<H>(context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener) where H : BannersAdapter.FolderBannerHolder, H : MyTargetHolder {

    /**
     * Each binder creates its own cache, so cached ads are reused only across loads made by this
     * binder.
     */
    private val ad: InteractedMyTargetAd = factory.createAd(MyTargetBannerCache(), mtConfig)
    private val conditions: MyTargetBannerConditions = factory.getConditions()

    private var loaded: Boolean = false
    private var failed: Boolean = false

    override fun isLoaded(): Boolean = loaded

    private val isNotLoading: Boolean
        get() = !ad.isLoading

    /**
     * Kept in a field because the ad's load listener holds it only weakly; a listener made per
     * call could be collected before its callbacks arrive.
     */
    private val adListener: AdLoadingListener = TargetNativeAdListener(this)

    override fun loadAd() {
        // The token arrives in a callback, and the parameter is set there so that it is part of
        // the request that follows.
        bidderTokenHolder.requestToken({ bidder ->
            ad.setParameter("fb_buyeruid", bidder)

            val placement = getBanner().placementId
            // A placementId that is not an integer is reported as a failure, and no load starts.
            val placementId = try {
                placement.toInt()
            } catch (exc: NumberFormatException) {
                trackFailure("Invalid placementId = $placement")
                return@requestToken
            }

            val adListener = adListener
            ad.loadAd(placementId, adListener, context.applicationContext, getBanner().getCurrentProvider(), adChoicesPlacement, getAdInfo().position())
            trackLoad()
        })
    }

    override fun updateAd() {
        // Branches are checked in order: unmet conditions, no ad assigned yet, loaded but unbound,
        // failed, and otherwise still loading.
        if (!conditions.isMet(context)) {
            notifyError(conditions.getFailureReason())
            return
        }

        if (isNotLoading) {
            tryLoadBanner()
        } else if (isLoaded() && !hasBannerBinded()) {
            bindLoadedAd()
        } else if (failed) {
            notifyError(LABEL_LOADING)
        } else if (!isLoaded()) {
            holder()?.showLoading()
        }
    }

    private fun bindLoadedAd() {
        // Without a holder nothing is bound, and the ad stays unbound until a later updateAd.
        val holder = holder() ?: return
        val banner = getBanner()

        prepareForShow()
        registerImpression(banner.advertiserInfo.name, banner.placementId)
        holder.bind(ad, imageDownloader, imageLoader)
        onBannerBinded(holder)
    }

    override fun bindHolderView(holder: H) {
        // Views are registered only once a load has succeeded.
        if (isLoaded()) {
            ad.registerView(holder.rootView)
        }
    }

    override fun release() {
        ad.unregisterView()
        super.release()
    }

    private fun trackLoad() {
        analyticsImpl.onAdRequested(getAdInfo().position(), getAdInfo().providerTypeLabel, getBanner().placementId)
    }

    private fun trackClick(adType: String) {
        holder()?.onClick()
        analyticsImpl.onAdClicked(getAdInfo().position(), getAdInfo().providerTypeLabel, ad.getAdId(), getBanner().placementId, adType)
    }

    private fun trackShow(adType: String) {
        analyticsImpl.onAdShown(getAdInfo().position(), getAdInfo().providerTypeLabel, ad.getAdId(), getBanner().placementId, adType)
    }

    private fun trackFailure(reason: String) {
        // Setting failed makes later updateAd calls report an error instead of showing loading.
        failed = true
        analyticsImpl.onAdFailed(reason, getAdInfo().position(), getAdInfo().providerTypeLabel, ad.getAdId(), providerSdkVersion, getBanner().placementId)
        notifyError(reason)
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * The flag is set first; analytics, binding and the completion notice follow in that order.
     */
    private fun onLoaded() {
        setLoaded(true)
        analyticsImpl.onAdLoaded(getAdInfo().position(), getAdInfo().providerTypeLabel, ad.getAdId(), providerSdkVersion, getBanner().placementId)
        bindLoadedAd()
        notifyLoaded()
    }

    /**
     * Holds the binder weakly, so after it is collected every callback returns without effect.
     * Started maps to a click and finished maps to a show.
     */
    private class TargetNativeAdListener(
        mediaBannerBinder: MyTargetBannerBinder<*>
    ) : AdLoadingListener {
        private val myTargetBannerBinder = WeakReference(mediaBannerBinder)

        override fun onLoadingStarted(adType: String) {
            val binder = myTargetBannerBinder.get() ?: return
            binder.trackClick(adType)
        }

        override fun onLoadingFailed(reason: String) {
            val binder = myTargetBannerBinder.get() ?: return
            binder.trackFailure(reason)
        }

        override fun onLoadingFinished(adType: String) {
            val binder = myTargetBannerBinder.get() ?: return
            binder.trackShow(adType)
        }

        override fun onAdLoaded() {
            val binder = myTargetBannerBinder.get() ?: return
            binder.onLoaded()
        }
    }

    companion object {
        private const val LABEL_LOADING = "loading"
    }
}
