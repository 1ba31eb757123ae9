/*
 * Decides whether the ad consent dialog should be shown and whether consent counts as given, then
 * pushes the outcome to the ad and analytics SDKs. Its decisions combine the remote consent
 * config, a resource flag and stored IAB values from default shared preferences. The stored values
 * are the acceptance int, the purpose-consent string and the TC string. Purposes are checked
 * either against the stored purpose string or through the consent tool from the Hilt entry point,
 * chosen per call.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.preference.PreferenceManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryConsent
import com.my.mail.R
import com.my.target.common.MyTargetPrivacy
import dagger.hilt.android.EntryPointAccessors
import net.consentmanager.sdk.CMPConsentTool
import net.consentmanager.sdk.common.utils.CMPUtils
import ru.pelraro.config.Configuration.AdConfig
import ru.pelraro.config.Configuration.AdConfig.ConsentManager
import ru.pelraro.config.Configuration.AdConfig.ConsentManagerShowStrategy
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.ConsentEntryPoint
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ConsentManagerDependencies")
object ConsentManagerDependencies {
    private val logger = Log.getLog(ConsentManagerDependencies::class.java)

    @JvmStatic
    fun getConsentTool(context: Context): CMPConsentTool {
        // Resolves the tool from the application-level Hilt graph, so any Context works as input.
        return EntryPointAccessors.fromApplication(context.applicationContext, ConsentEntryPoint::class.java).consentTool()
    }

    @JvmStatic
    fun getIabConsents(context: Context): Map<String, String?> {
        // Returns one entry keyed "IAB"; a missing TC string yields an empty value, not an absent
        // key.
        return mapOf("IAB" to PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", ""))
    }

    /**
     * Any exception thrown by the consent tool counts as no consent, so a failing tool denies the
     * purpose instead of crashing.
     */
    private fun hasPurposeConsent(consentTool: CMPConsentTool, context: Context, id: String) = try {
        consentTool.hasPurposeConsent(context, id, true)
    } catch (e: Exception) {
        logger.w("Error while getting purpose consent", e)
        false
    }

    /**
     * Purpose ids are 1-based positions in a string of '0'/'1' flags. For example, with "1011" and
     * id "3", index 2 holds '1', giving true. Id "0", a non-numeric id or an id beyond the string
     * length gives false.
     */
    private fun isPurposeConsentGranted(purposeConsents: String, id: String): Boolean {
        val index = try {
            id.toInt() - 1
        } catch (e: NumberFormatException) {
            logger.w("Error while getting purpose consent", e)
            return false
        }

        return 0 <= index && index < purposeConsents.length && purposeConsents[index] == '1'
    }

    // Reads the stored acceptance value with disk reads temporarily allowed.
    private fun isCmpAcceptanceRejected(context: Context): Boolean {
        val oldPolicy = CMPUtils.enableDiskReads()
        val cmpAcceptance = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("IABConsent_CMPAcceptance", 1)
        // Restores the previous strict mode policy before returning, so disk reads stay allowed
        // only for this one read.
        CMPUtils.resetStrictMode(oldPolicy)
        return cmpAcceptance == 0
    }

    private fun isCmpDialogShown(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("IS_CMP_DIALOG_SHOWN", false)
    }

    @JvmStatic
    fun shouldShowConsentDialog(context: Context): Boolean {
        val consentConfig = ConfigurationRepository.getRepository(context)
            .configuration.adConfig.consentManager
        // Check required consent
        if (!isConsentRequired(context, consentConfig)) {
            return true
        }

        if (consentConfig.showStrategy == ConsentManagerShowStrategy.undefined) {
            return false
        }

        if (!isCmpAcceptanceRejected(context)) {
            return false
        }

        return resolveConsent(context, consentConfig, false)
    }

    /**
     * Both conditions must hold: the config strategy is not never_show, and the
     * requires_ads_consent resource flag is true.
     */
    private fun isConsentRequired(context: Context, config: ConsentManager) =
        config.showStrategy != ConsentManagerShowStrategy.never_show
                && context.resources.getBoolean(R.bool.requires_ads_consent)

    private fun resolveConsent(
        context: Context, config: ConsentManager, forceUpdateThroughServer: Boolean): Boolean {

        // A missing purpose string returns false before either branch, even when the consent tool
        // would be asked.
        val purposeConsents = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_PurposeConsents", null) ?: return false

        // Either branch requires every configured purpose to pass and stops at the first failure;
        // an empty purpose list yields true.
        if (forceUpdateThroughServer || config.isUpdateThroughServer) {
            // Ask the consent tool instead of the stored purpose string
            val consentTool = getConsentTool(context)
            for (purpose in config.purposes) {
                if (!hasPurposeConsent(consentTool, context, purpose)) {
                    return false
                }
            }
        } else {
            for (purpose in config.purposes) {
                if (!isPurposeConsentGranted(purposeConsents, purpose)) {
                    return false
                }
            }
        }

        return true
    }

    @JvmStatic
    fun markCmpDialogShown(context: Context) {
        // Nothing is stored while the acceptance value is 0, so the shown flag is never set in
        // that state.
        if (isCmpAcceptanceRejected(context)) return
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("IS_CMP_DIALOG_SHOWN", true)
            .apply()
    }

    @JvmStatic
    fun isConsentGiven(context: Context): Boolean {
        val consentConfig = ConfigurationRepository.getRepository(context)
            .configuration.adConfig.consentManager

        if (consentConfig.isAcceptAfterDialogShown && isCmpDialogShown(context)) {
            return true
        }

        // Check required consent
        return !isConsentRequired(context, consentConfig) || isCmpAcceptanceRejected(context)
    }

    @JvmStatic
    fun applyAppsFlyerConsent(isRequiredPersonalisation: Boolean) {
        // With false, advertising identifiers are disabled, the user is anonymized and the sharing
        // filter is set to an empty string. With true, sharing is filtered for all partners.
        if (!isRequiredPersonalisation) {
            AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true)
            AppsFlyerLib.getInstance().anonymizeUser(true)
            AppsFlyerLib.getInstance().setSharingFilter("")
        }
        else {
            AppsFlyerLib.getInstance().setSharingFilterForAllPartners()
        }
    }

    @JvmStatic
    fun applyConsentToSdks(context: Context, config: ConsentManager) {
        // Forces the consent-tool path regardless of isUpdateThroughServer, though a missing
        // stored purpose string still yields false.
        val isRequiredPersonalisation = resolveConsent(context, config, true)

        // Flurry
        FlurryAgent.updateFlurryConsent(FlurryConsent(true, getIabConsents(context)))

        // AppsFlyer
        applyAppsFlyerConsent(isRequiredPersonalisation)

        // myTarget
        applyMyTargetConsent(isRequiredPersonalisation)

        // AppLovin
        AppLovinPrivacySettings.setHasUserConsent(isRequiredPersonalisation, context)
    }

    @JvmStatic
    fun applyMyTargetConsent(isRequiredPersonalisation: Boolean) {
        // The same value is applied to all three myTarget consent settings.
        MyTargetPrivacy.setUserConsent(isRequiredPersonalisation)
        MyTargetPrivacy.setCcpaUserConsent(isRequiredPersonalisation)
        MyTargetPrivacy.setIabUserConsent(isRequiredPersonalisation)
    }

    /**
     * Logs through the logger passed in rather than this object's own logger. Of the SDKs it
     * updates only AppLovin, and only when consent is required and the stored acceptance value is
     * 0.
     */
    fun applyConsentValue(context: Context, adConfig: AdConfig, logger: Log) {
        val consentConfig = adConfig.consentManager
        // Check required consent
        if (!isConsentRequired(context, consentConfig)) {
            return
        }

        if (isCmpAcceptanceRejected(context)) {
            val consentResult = resolveConsent(
                context, consentConfig, forceUpdateThroughServer = false
            )

            logger.i("Apply consent value '$consentResult'")
            AppLovinPrivacySettings.setHasUserConsent(consentResult, context)
        } else {
            logger.i("Consent was not applied")
        }
    }
}
