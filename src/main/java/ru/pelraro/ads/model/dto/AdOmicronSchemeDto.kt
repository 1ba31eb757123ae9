/*
 * Moshi-parsed ad scheme where segment, version and ttl are required and each banner placement may
 * be absent.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdOmicronSchemeDto(
    val segment: String,
    val version: String,
    val ttl: Int,
    private val foregroundReloadDisabled: Boolean?,
    val parallax: OmicronParallaxBannerDto?,
    val banners: List<OmicronFolderBannerDto>?,
    val inMessageBanners: List<InMessageBannerDto>?,
    val interstitial: List<InterstitialDto>?
) {
    /**
     * An absent or null flag reads as false.
     */
    val foregroundReloadDisabledNonNull
        get() = foregroundReloadDisabled ?: false
}
