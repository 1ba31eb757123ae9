/*
 * Adapts the myTarget SDK's NativeBannerAd to MyTargetNativeAd, forwarding each call to the
 * wrapped instance. setLoadListener turns a LoadListener into an SDK NativeBannerAdListener, so it
 * is set before load or handleData to receive onLoad, onNoAd, onShow and onClick. Unlike
 * NativeAdWrapper, the text getters replace a missing banner or field with an empty string, and
 * getImageUrl always yields null. Equality and hashing depend only on the wrapped NativeBannerAd.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd.LoadListener
import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeBannerAd
import com.my.target.nativeads.banners.NativeBanner

class NativeBannerAdWrapper(
    private val nativeAd: NativeBannerAd
) : MyTargetNativeAd {

    private val emptyText: String = ""

    // Banner ads have no image URL; this always stays null
    private var imageUrl: Nothing? = null

    /**
     * Holds the last listener given to setLoadListener. Callbacks are delivered through the
     * adapter set on nativeAd, not through this field.
     */
    private var loadListener: LoadListener? = null

    /**
     * Forwards load, no-ad, show and click events to the given LoadListener, passing this wrapper
     * rather than the SDK object to onLoad.
     */
    private fun toNativeListener(listener: LoadListener) = object : NativeBannerAd.NativeBannerAdListener {
        override fun onLoad(nativePromoBanner: NativeBanner, nativeAd: NativeBannerAd) {
            listener.onLoad(this@NativeBannerAdWrapper)
        }

        override fun onNoAd(reason: String, nativeAd: NativeBannerAd) {
            listener.onNoAd(reason)
        }

        override fun onShow(nativeAd: NativeBannerAd) {
            listener.onShow()
        }

        override fun onClick(nativeAd: NativeBannerAd) {
            listener.onClick()
        }
    }

    override fun setCustomParam(paramName: String, value: String?) {
        nativeAd.customParams.setCustomParam(paramName, value)
    }

    /**
     * Returns an empty string, never null, when there is no banner or its CTA text is null.
     */
    override fun getCtaText() = nativeAd.banner?.ctaText ?: ""

    override fun setLoadListener(value: LoadListener?) {
        loadListener = value
        // Passing null also clears the SDK listener, so later SDK events have nothing to call.
        nativeAd.listener = value?.let { toNativeListener(it) }
    }

    /**
     * Nothing? is a subtype of String?, so this override is allowed, and callers using the
     * interface still see String?.
     */
    override fun getImageUrl(): Nothing? {
        return imageUrl
    }

    /**
     * Two wrappers are equal when they wrap equal NativeBannerAd objects, whatever their listeners
     * are. hashCode matches this by hashing the same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NativeBannerAdWrapper

        if (nativeAd != other.nativeAd) return false

        return true
    }

    override fun getAgeRestrictions(): String {
        return nativeAd.banner?.ageRestrictions ?: ""
    }

    override fun getDescription(): String {
        return nativeAd.banner?.description ?: ""
    }

    override fun getTitle(): String {
        return nativeAd.banner?.title ?: ""
    }

    override fun handleData(data: String) {
        nativeAd.handleData(data)
    }

    override fun hashCode(): Int {
        return nativeAd.hashCode()
    }

    override fun getAdSource(): String {
        // A null adSource becomes an empty string, as the text getters do.
        return nativeAd.adSource ?: ""
    }

    override fun getDisclaimer(): String {
        return nativeAd.banner?.disclaimer ?: ""
    }

    override fun load() {
        nativeAd.load()
    }

    override fun registerView(root: View, interactionViews: List<View>?) {
        nativeAd.registerView(root, interactionViews)
    }

    override fun setAdChoicesPlacement(value: Int) {
        nativeAd.adChoicesPlacement = value
    }

    override fun unregisterView() {
        nativeAd.unregisterView()
    }

    companion object {
        /**
         * Each call creates a new NativeBannerAd for the placement id and wraps it.
         */
        fun create(placementId: Int, appContext: Context): NativeBannerAdWrapper {
            return NativeBannerAdWrapper(nativeAd = NativeBannerAd(placementId, appContext))
        }
    }
}
