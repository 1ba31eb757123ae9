/*
 * Starts the AppLovin SDK from a configuration-repository listener, but only if the remote ad
 * config enables init on start. It selects MAX mediation, initializes the SDK, logs the resulting
 * consent state and available networks, and applies the stored consent value when consent applies
 * or is unknown.
 */
package ru.pelraro.setup

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.ui.auth.ConsentManagerDependencies
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SetUpAppLovin")
class SetUpAppLovin : SetUp {
    override fun initialize(app: MailApplication) {
        // All SDK setup runs inside this listener callback, not directly when initialize is
        // called.
        InitConfigurationRepoManager.getInstance(app).addListener {
            val repo = ConfigurationRepository.getRepository(app)
            val configuration = repo.configuration
            val adConfig = configuration.adConfig
            if (!adConfig.isInitOnStartEnabled) {
                LOG.i("AppLovin init on start disabled")
                return@addListener
            }
            // The mediation provider is set before initializeSdk so the SDK starts with MAX
            // mediation.
            AppLovinSdk.getInstance(app).setMediationProvider("max")
            AppLovinSdk.initializeSdk(app) { sdkConfiguration ->
                val consentDialogState = sdkConfiguration.consentDialogState
                LOG.i("AppLovin initialized:\n" +
                        "consent policy: $consentDialogState" +
                        "\n" +
                        "available networks: ${AppLovinSdk.getInstance(app).availableMediatedNetworks}")
                // UNKNOWN is treated like APPLIES, so consent is applied whenever the SDK cannot
                // rule it out.
                if (needsConsent(sdkConfiguration.consentDialogState)) {
                    val manager = ConsentManagerDependencies
                    manager.applyConsentValue(app, adConfig, LOG)
                }
                // Verbose logging is turned off inside the completion callback, after
                // initialization has finished.
                AppLovinSdk.getInstance(app).settings.setVerboseLogging(false)
            }
        }
    }

    private fun needsConsent(consentDialogState: AppLovinSdkConfiguration.ConsentDialogState) =
        when (consentDialogState) {
            AppLovinSdkConfiguration.ConsentDialogState.APPLIES,
            AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN -> true
            else -> false
        }

    companion object {

        private val LOG = Log.getLog(SetUpAppLovin::class.java)
    }
}
