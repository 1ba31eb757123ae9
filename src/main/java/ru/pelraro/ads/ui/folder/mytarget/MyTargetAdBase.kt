/*
 * Puts a native ad from the SDK behind the banner model, so a holder reads its fields from
 * whichever ad was loaded last. loadAd either reuses a cached ad for the same adapter position and
 * ad type, or builds a new one through createNativeAd, applies request parameters and starts it; a
 * preload can then fetch a fresh ad for that key. Load callbacks store each loaded ad in the cache
 * and forward results to the caller's listener.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache.Key

abstract class MyTargetAdBase(
    private val bannerCache: MyTargetBannerCache,
    private val mtConfig: AdConfiguration.MtConfig
) : InteractedMyTargetAd {

    private var nativeAd: MyTargetNativeAd? = null

    /**
     * Parameters set on this ad, kept so that a native ad created by a later load sends them too.
     */
    private val parameters = HashMap<String, String?>()

    /**
     * Only caches a loaded ad under its key, so a later loadAd for the same position and type can
     * take it; the other callbacks do nothing.
     */
    private open class PreloadListener(
        private val bannerCache: MyTargetBannerCache,
        private val cacheKey: Key
    ) : MyTargetNativeAd.LoadListener {
        override fun onLoad(mtNativeAd: MyTargetNativeAd) {
            bannerCache.putAd(cacheKey, mtNativeAd)
        }

        override fun onNoAd(description: String) {
        }

        override fun onClick() {
        }

        override fun onShow() {
        }
    }

    /**
     * Also caches the loaded ad, then forwards to the caller's listener: a click is reported as
     * onLoadingStarted and a show as onLoadingFinished, each with the ad type.
     */
    private class LoadListener(
        listener: AdLoadingListener,
        bannerCache: MyTargetBannerCache,
        cacheKey: Key,
        private val adType: String
    ) : PreloadListener(bannerCache, cacheKey) {

        /**
         * Held weakly, so the SDK ad keeps no caller alive; once the listener is collected, its
         * callbacks are dropped without notice.
         */
        private val listenerRef: WeakReference<AdLoadingListener> = WeakReference(listener)

        override fun onLoad(mtNativeAd: MyTargetNativeAd) {
            super.onLoad(mtNativeAd)
            listenerRef.get()?.onAdLoaded()
        }

        override fun onNoAd(description: String) {
            super.onNoAd(description)
            listenerRef.get()?.onLoadingFailed(description)
        }

        override fun onClick() {
            super.onClick()
            listenerRef.get()?.onLoadingStarted(adType)
        }

        override fun onShow() {
            super.onShow()
            listenerRef.get()?.onLoadingFinished(adType)
        }
    }

    abstract val adType: String

    override val ageRestrictions: String?
        get() = nativeAd?.getAgeRestrictions()

    override val callToAction: String
        get() = nativeAd?.getCtaText() ?: ""

    override val description: String
        get() = nativeAd?.getDescription() ?: ""

    override val title: String
        get() = nativeAd?.getTitle() ?: ""

    /**
     * True as soon as loadAd has assigned a native ad, whether or not that ad's load has finished.
     */
    override val isLoading: Boolean
        get() = nativeAd != null

    override fun getAdId(): String {
        return nativeAd?.getAdSource() ?: ""
    }

    override val lawInfo: String?
        get() = nativeAd?.getDisclaimer()

    override val imageUrl: String?
        get() = nativeAd?.getImageUrl()

    override fun loadAd(
        placementId: Int,
        listener: AdLoadingListener,
        context: Context,
        provider: AdProviderEntity,
        adChoicesPlacement: Int,
        adapterPosition: Int
    ) {
        // Example: position 3 with ad type T gives Key(3, T), and only an earlier load or preload
        // for that same pair can be reused here.
        val cacheKey = Key(adapterPosition, adType)
        val cachedAd: MyTargetNativeAd? = bannerCache.getAd(cacheKey)

        // A cached ad is reused only with caching on; its listener is swapped so callbacks reach
        // this caller, and success is reported at once without a new request.
        if (mtConfig.isCacheEnabled && cachedAd != null) {
            nativeAd = cachedAd
            cachedAd.setLoadListener(LoadListener(listener, bannerCache, cacheKey, adType))
            listener.onAdLoaded()

            // When the preload arrives it is stored under the same key, replacing the ad just
            // taken, so the next load gets a fresh one.
            if (mtConfig.isPreloadEnabled) {
                preloadAd(placementId, context, adChoicesPlacement, provider, adapterPosition)
            }
            return
        }

        val appContext = context.applicationContext
        val mtNativeAd = createNativeAd(placementId, appContext)
        mtNativeAd.setAdChoicesPlacement(adChoicesPlacement)
        mtNativeAd.setLoadListener(LoadListener(listener, bannerCache, cacheKey, adType))

        nativeAd = mtNativeAd
        applyProviderParams(provider, mtNativeAd)

        val data = provider.mytargetData
        // With the data option on and provider data present, the ad is given that data instead of
        // a network load, and no preload is started.
        if (mtConfig.isHandleDataEnabled && data?.isNotEmpty() == true) {
            mtNativeAd.handleData(data)
        } else {
            mtNativeAd.load()

            if (mtConfig.isPreloadEnabled) {
                preloadAd(placementId, context, adChoicesPlacement, provider, adapterPosition)
            }
        }
    }

    private fun preloadAd(
        placementId: Int,
        context: Context,
        adChoicesPlacement: Int,
        provider: AdProviderEntity,
        adapterPosition: Int
    ) {
        val appContext = context.applicationContext
        val mtNativeAd = createNativeAd(placementId, appContext)
        mtNativeAd.setAdChoicesPlacement(adChoicesPlacement)
        applyProviderParams(provider, mtNativeAd)
        mtNativeAd.setLoadListener(
            PreloadListener(bannerCache, Key(adapterPosition, adType))
        )
        mtNativeAd.load()
    }

    private fun applyProviderParams(provider: AdProviderEntity, mtNativeAd: MyTargetNativeAd) {
        // Provider custom params and the parameters set on this ad are applied before load so
        // they go into the ad request; a null provider map applies none.
        provider.getCustomParams()?.forEach { (key, value) ->
            mtNativeAd.setCustomParam(key, value)
        }
        // Applied after the provider's params, so for a key present in both, the value set here is
        // the one set last.
        parameters.forEach { (key, value) ->
            mtNativeAd.setCustomParam(key, value)
        }
    }

    abstract fun createNativeAd(placementId: Int, appContext: Context): MyTargetNativeAd

    override fun setParameter(paramName: String, value: String?) {
        parameters[paramName] = value
        nativeAd?.setCustomParam(paramName, value)
    }

    override fun registerView(root: View) {
        nativeAd?.registerView(root)
    }

    override fun registerView(root: View, interactionViews: List<View>) {
        nativeAd?.registerView(root, interactionViews)
    }

    /**
     * An ad still held in the cache is left registered, since a later loadAd may hand it out
     * again.
     */
    override fun unregisterView() {
        nativeAd?.let {
            if (!bannerCache.containsAd(it)) {
                it.unregisterView()
            }
        }
    }
}
