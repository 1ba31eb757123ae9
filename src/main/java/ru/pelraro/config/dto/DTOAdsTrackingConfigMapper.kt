/*
 * Maps the ads tracking thresholds, the minimum visible banner height percentage and the banner
 * shown time in milliseconds, to a domain config, narrowing both to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAdsTrackingConfigMapper : DTOMapper<DTOConfiguration.Config.AdsTrackingConfig, Configuration.AdsTrackingConfig> {
    override fun map(from: DTOConfiguration.Config.AdsTrackingConfig): Configuration.AdsTrackingConfig =
        Configuration.AdsTrackingConfig(
            from.bannerMinHeightPercent.toInt(),
            from.bannerShownMilliseconds.toInt()
        )
}
