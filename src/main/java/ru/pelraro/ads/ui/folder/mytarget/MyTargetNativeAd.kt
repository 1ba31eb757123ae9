/*
 * Defines one contract for native ads of different SDK types. Callers set custom params and a
 * LoadListener, then call load or handleData, read the text getters, and pair registerView with a
 * later unregisterView for the views that show the ad.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.view.View

interface MyTargetNativeAd {

    fun getCtaText(): String?

    fun getAgeRestrictions(): String?

    fun getDescription(): String?

    fun getImageUrl(): String?

    fun getTitle(): String?

    fun getAdSource(): String?

    fun getDisclaimer(): String?

    fun setCustomParam(paramName: String, value: String?)

    fun setLoadListener(value: LoadListener?)

    fun setAdChoicesPlacement(value: Int)

    fun load()

    fun handleData(data: String)

    fun registerView(root: View, interactionViews: List<View>? = null)

    fun unregisterView()

    /**
     * These callbacks are forwarded from the SDK listener. In the implementations shown, onLoad
     * receives the wrapper itself rather than the SDK ad object.
     */
    interface LoadListener {
        fun onLoad(mtNativeAd: MyTargetNativeAd)

        fun onNoAd(description: String)

        fun onClick()

        fun onShow()
    }
}
