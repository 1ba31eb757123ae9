package ru.pelraro.ui.fragments

import ru.pelraro.config.Configuration
import ru.pelraro.util.BuildVariantHelper

object LicenseDataUtil {

    fun getLicenseInfo(configuration: Configuration): Pair<String?, String> {
        // Preinstall, partner and alternative-store builds take the privacy link from the license
        // config; other builds use the general privacy policy URL.
        val privacyUrl = if (BuildVariantHelper.isPreinstallBuild()
            || BuildVariantHelper.isPartnerBuild() || BuildVariantHelper.isAlternativeStoreBuild()) {
            configuration.getLicenseConfig().getPrivacyUrl()
        } else {
            configuration.getPrivacyPolicyUrl()
        }
        return privacyUrl to configuration.getLicenseConfig().getLicenseAgreementUrl()
    }
}
