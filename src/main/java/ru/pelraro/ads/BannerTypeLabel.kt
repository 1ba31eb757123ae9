package ru.pelraro.ads

import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.InterstitialBanner

/**
 * Produces log labels such as "banner[position 2:MT, APPLOVIN]"; any other Banner subtype becomes
 * "empty".
 */
private object BannerTypeLabel : (Banner) -> CharSequence {
    /**
     * Invoked for a received element.
     * The intended result is a string representation of the received element.
     */
    override fun invoke(value: Banner): CharSequence {
        return when (value) {
            is InterstitialBanner -> "Interstitial"
            is FolderBanner -> {
                // Reused as the joinToString transform so provider labels stay consistent.
                val providersString = value.providers.joinToString(", ", transform = ProviderNameLabel)
                "banner[position ${value.position}:$providersString]"
            }
            else -> "empty"
        }
    }
}
