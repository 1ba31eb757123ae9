/*
 * Holds a list of key and value pairs and, on each createRequest call, builds a new
 * AdManagerAdRequest that carries every pair as custom targeting, in list order. The Builder only
 * records the list.
 */
package ru.pelraro.ui.fragments.adapter.ad

import androidx.core.util.Pair
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Builds Google ad requests carrying the given (key, value) pairs as custom targeting.
 */
class AdRequestFactory private constructor(private val settings: List<Pair<String, String>>) {

    /**
     * A new request is built on each call, so one factory can serve repeated loads.
     */
    fun createRequest(): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        for (setting in settings) {
            builder.addCustomTargeting(setting.first, setting.second)
        }
        return builder.build()
    }

    class Builder private constructor() {
        /**
         * Without a withSettings call, the factory's requests carry no custom targeting.
         */
        private var settings: List<Pair<String, String>> = emptyList()

        fun withSettings(settings: List<Pair<String, String>>): Builder {
            this.settings = settings
            return this
        }

        fun build(): AdRequestFactory = AdRequestFactory(settings)

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }
}
