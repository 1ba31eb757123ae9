/*
 * Keeps one VkConnectCommonConfig passed to init and exposes its parts as properties that auth
 * code reads. Almost every getter reads the current config on each access, so a later init call
 * changes what callers see. The credentials manager is the exception because it is built once from
 * the config and then cached. The terms, privacy and promo URLs are built from the current VK host
 * on each read.
 */
package com.vk.auth.internal

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.VKHost
import com.vk.auth.AuthDebugRouter
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.exchangetoken.ExchangeTokenRepository
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.oauth.vk.VkExternalAuthUrlProvider
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkPhoneValidationManager
import com.vk.oauth.ok.VkOkAppKeyProvider
import com.vk.superapp.core.utils.VKCLogger

/**
 * Holds the shared auth library config set via [init] and exposes its parts.
 */
internal object AuthLibBridge {
    /**
     * Reading any config-backed property before init throws UninitializedPropertyAccessException.
     */
    private lateinit var config: VkConnectCommonConfig

    @VisibleForTesting
    fun currentConfig(): VkConnectCommonConfig = config

    /**
     * The provider is invoked only on first access to credentialsManager, and its result is then
     * cached even when it is null. That first access must come after init. A later init does not
     * rebuild the cached value.
     */
    private val credentialsManagerLazy = lazy {
        val credentialsManager = config.credentialsManagerProvider?.invoke()
        VKCLogger.d("VkCredentialsManager: $credentialsManager")
        credentialsManager
    }

    val phoneValidationManager = VkPhoneValidationManager()
    val externalAuthUrlProvider = VkExternalAuthUrlProvider()

    /**
     * This getter and the others below read config at call time rather than caching it. An example
     * is that switching configs through init changes uiManager for all later readers.
     */
    val extraValidationRouterFactory: (FragmentActivity) -> VkExtraValidationRouter
        get() = config.extraValidationRouterFactory
    @Deprecated("")
    val authStatSender: AuthStatSender?
        get() = config.authStateSender
    val exchangeTokenRepository: ExchangeTokenRepository?
        get() = config.exchangeTokenRepository
    val authActivityClass: Class<out DefaultAuthActivity>
        get() = config.authActivityClass
    val debugRouter: AuthDebugRouter?
        get() = config.authDebugRouter
    val signUpModel: AuthModel
        get() = config.signUpModel
    val uiManager: AuthUiManager
        get() = config.uiManager
    val usersStore: UsersStore?
        get() = config.usersStore
    val clientInfo: VkClientUiInfo?
        get() = config.clientInfo
    val allowedProfileType: List<UsersStore.UserEntry.ProfileType>
        get() = config.allowedProfileTypes
    val credentialsManager: VkCredentialsManager?
        get() = credentialsManagerLazy.value
    val trustedHashProvider: TrustedHashProvider?
        get() = config.trustedHashProvider
    val authConfigModifier: AuthConfig.() -> AuthConfig
        get() = config.authConfigModifier
    val silentTokenExchanger: VkSilentTokenExchanger
        get() = config.silentTokenExchanger
    val oAuthManager: VkOAuthManager
        get() = config.oAuthManager
    val okAppKeyProvider: VkOkAppKeyProvider
        get() = config.okAppKeyProvider
    val appContext: Context
        get() = config.appContext
    val libverifyControllerProvider: LibverifyControllerProvider?
        get() = config.libverifyControllerProvider
    val VK_CONNECT_TERMS_URL: String
        get() = "https://id.${VKHost.getHost()}/terms"
    val VK_CONNECT_PRIVACY_URL: String
        get() = "https://id.${VKHost.getHost()}/privacy"
    val VK_CONNECT_PROMO_URL: String
        get() = "https://id.${VKHost.getHost()}/promo"

    /**
     * Replaces any earlier config. It also enables or disables library logging from the config's
     * enableLogs flag.
     */
    fun init(config: VkConnectCommonConfig) {
        this.config = config
        VKCLogger.setVKCLogsEnabled(config.enableLogs)
    }
}
