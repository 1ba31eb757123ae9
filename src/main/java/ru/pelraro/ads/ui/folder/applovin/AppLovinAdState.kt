package ru.pelraro.ads.ui.folder.applovin

import com.applovin.mediation.MaxAd

/**
 * Load state of the binder's AppLovin ad: nothing requested yet, loading, loaded (with the ad)
 * or failed.
 */
internal class AppLovinAdState {

    private enum class State { IDLE, LOADING, LOADED, FAILED }

    private var state = State.IDLE
    private var ad: MaxAd? = null

    fun isRequested(): Boolean = state != State.IDLE

    fun isLoading(): Boolean = state == State.LOADING

    fun isLoaded(): Boolean = state == State.LOADED && ad != null

    fun markLoading() {
        state = State.LOADING
    }

    fun markFailed() {
        state = State.FAILED
    }

    fun getAd(): MaxAd? = ad

    fun setLoadedAd(ad: MaxAd) {
        this.ad = ad
        state = State.LOADED
    }
}
