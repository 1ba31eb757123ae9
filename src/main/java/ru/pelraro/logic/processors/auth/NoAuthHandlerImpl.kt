package ru.pelraro.logic.processors.auth

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager

/**
 * The app's NoAuthHandler: first the token refresher, then the user (manual auth resolver).
 */
class NoAuthHandlerImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val configurationRepository: ConfigurationRepository,
    private val manualAuthResolver: ManualAuthResolver,
    private val serverAnalytics: Analytics,
    private val mailAppAnalytics: MailAppAnalytics,
    private val authManager: CommandAuthManager,
    private val tokenRefresher: TokenRefresher
) : NoAuthHandler
