/*
 * Translates the ad section of a DTO config into a Configuration.AdConfigImpl. map assembles it
 * from plain fields plus two private helpers, one for design flags and one for consent-manager
 * settings. Along the way it converts string fields to enums and numeric fields to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAdConfigMapper : DTOMapper<DTOConfiguration.Config.AdConfig, Configuration.AdConfig> {

    private fun mapConsentManager(from: DTOConfiguration.Config.AdConfig.ConsentManager): Configuration.AdConfig.ConsentManager =
        Configuration.AdConfig.ConsentManager(
            from.sdkId.toInt(),
            from.serverDomain,
            from.consentsStrings,
            Configuration.AdConfig.ConsentManagerShowStrategy.valueOf(from.showStrategy),
            from.isForceLoadAd,
            from.isForceCmpServerUpdate
        )

    private fun mapDesign(from: DTOConfiguration.Config.AdConfig.Design): Configuration.AdConfig.DesignConfig =
        Configuration.AdConfig.DesignConfig(
            from.isShowClose,
            from.isSquareIcon,
            from.isColoredBackground,
            from.isAdsIconBackgroundEnabled,
            from.isButtonForMtMultiformatEnabled,
            from.showDisclaimerDuration.toInt()
        )

    override fun map(from: DTOConfiguration.Config.AdConfig): Configuration.AdConfig =
        Configuration.AdConfigImpl(
            from.design.isNewAdStyle,
            mapDesign(from.design),
            mapConsentManager(from.consentManager),
            Configuration.AdConfig.MyTargetCacheClearStrategy.valueOf(from.mtCacheClearStrategy),
            from.isMtHandleDataEnabled,
            from.ttlOverride.toInt(),
            from.preloadCacheDuration.toInt(),
            from.isMobileAdsInitializationEnabled,
            from.isEnabledInFilteredFolder,
            from.scheme,
            from.isNewModule,
            from.isApplovinInitOnStart
        )
}
