/*
 * Adapts the myTarget SDK's NativeAd to MyTargetNativeAd by forwarding each call to the wrapped
 * instance. setLoadListener turns a LoadListener into an SDK NativeAdListener, so it has to be set
 * before load or handleData for results to reach the caller. Getters read the SDK's banner and
 * return null when the banner or field is absent, except getAdSource, which maps null to an empty
 * string. Equality and hashing depend only on the wrapped NativeAd.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd.LoadListener
import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner

class NativeAdWrapper(
    private val nativeAd: NativeAd
) : MyTargetNativeAd {

    /**
     * Holds the last listener given to setLoadListener. Callbacks are delivered through the
     * adapter set on nativeAd, not through this field.
     */
    private var loadListener: LoadListener? = null

    /**
     * Forwards load, no-ad, show and click events to the given LoadListener, passing this wrapper
     * rather than the SDK's NativeAd to onLoad. The video callbacks are left empty and are not
     * forwarded.
     */
    private fun toNativeListener(listener: LoadListener) = object : NativeAd.NativeAdListener {
        override fun onLoad(nativePromoBanner: NativePromoBanner, nativeAd: NativeAd) {
            listener.onLoad(this@NativeAdWrapper)
        }

        override fun onNoAd(reason: String, nativeAd: NativeAd) {
            listener.onNoAd(reason)
        }

        override fun onShow(nativeAd: NativeAd) {
            listener.onShow()
        }

        override fun onVideoPlay(nativeAd: NativeAd) {
        }

        override fun onVideoPause(nativeAd: NativeAd) {
        }

        override fun onVideoComplete(nativeAd: NativeAd) {
        }

        override fun onClick(nativeAd: NativeAd) {
            listener.onClick()
        }
    }

    override fun setCustomParam(paramName: String, value: String?) {
        nativeAd.customParams.setCustomParam(paramName, value)
    }

    override fun getCtaText(): String? {
        return nativeAd.banner?.ctaText
    }

    override fun setLoadListener(value: LoadListener?) {
        loadListener = value
        // Passing null also clears the SDK listener, so later SDK events have nothing to call.
        nativeAd.listener = value?.let { toNativeListener(it) }
    }

    /**
     * Two wrappers are equal when they wrap equal NativeAd objects, whatever their listeners are.
     * hashCode stays consistent with this by hashing the same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NativeAdWrapper

        if (nativeAd != other.nativeAd) return false

        return true
    }

    override fun getAgeRestrictions(): String? {
        return nativeAd.banner?.ageRestrictions
    }

    override fun getDescription(): String? {
        return nativeAd.banner?.description
    }

    override fun getImageUrl(): String? {
        // Returns null if the banner, its image or the image URL is missing.
        return nativeAd.banner?.image?.url
    }

    override fun getTitle(): String? {
        return nativeAd.banner?.title
    }

    override fun handleData(data: String) {
        nativeAd.handleData(data)
    }

    override fun hashCode(): Int {
        return nativeAd.hashCode()
    }

    override fun getAdSource(): String {
        // Unlike the other getters here, a null adSource becomes an empty string.
        return nativeAd.adSource ?: ""
    }

    override fun getDisclaimer(): String? {
        return nativeAd.banner?.disclaimer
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
         * Each call creates a new NativeAd for the placement id and wraps it.
         */
        fun create(placementId: Int, appContext: Context): NativeAdWrapper {
            return NativeAdWrapper(nativeAd = NativeAd(placementId, appContext))
        }
    }
}
