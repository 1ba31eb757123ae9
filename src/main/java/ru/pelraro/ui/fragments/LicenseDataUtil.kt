package ru.pelraro.ui.fragments

import ru.pelraro.config.Configuration
import ru.pelraro.util.BuildVariantHelper

object LicenseDataUtil {

    fun getLicenseInfo(configuration: Configuration): Pair<String?, String> {
        // Preinstall, partner and alternative-store builds take the privacy link from the license
        // config; other builds use the general privacy policy URL. The configuration has one
        // license agreement section ("license_agreement"), which serves both.
        val privacyUrl = if (BuildVariantHelper.isPreinstallBuild()
            || BuildVariantHelper.isPartnerBuild() || BuildVariantHelper.isAlternativeStoreBuild()) {
            configuration.getLicenseAgreementConfig().getPrivacyPolicyUrl()
        } else {
            configuration.getLicenseAgreementConfig().getPrivacyPolicyUrl()
        }
        return privacyUrl to configuration.getLicenseAgreementConfig().getUserAgreementUrl()
    }
}
