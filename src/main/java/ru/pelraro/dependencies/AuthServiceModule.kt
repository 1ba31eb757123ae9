/*
 * Wires the authentication singletons for the app-wide Hilt component. CommandAuthManager and the
 * server Analytics are created once, then shared by the no-auth handler and by the result
 * processor inside the auth operation executor. The no-auth handler depends on the manual auth
 * resolver. That resolver hooks itself into the activity lifecycle handler while being built, so
 * it can attach to fragment activities. Dagger orders construction from these dependencies:
 * resolver before handler, and handler before executor.
 */
package ru.pelraro.dependencies

import android.content.Context
import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.processors.auth.AuthApiResultProcessorImpl
import ru.pelraro.logic.processors.auth.AuthDialogImpl
import ru.pelraro.logic.processors.auth.ManualAuthResolver
import ru.pelraro.logic.processors.auth.ManualAuthResolverImpl
import ru.pelraro.logic.processors.auth.NoAuthHandler
import ru.pelraro.logic.processors.auth.NoAuthHandlerImpl
import ru.pelraro.logic.processors.auth.SerialNoAuthHandler
import ru.pelraro.logic.processors.auth.TokenRefresher
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.profile.AuthOperationExecutorImpl
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

@Module
@InstallIn(SingletonComponent::class)
class AuthServiceModule {

    /**
     * The processor is built here with auth-token requests always enabled. It receives the same
     * singleton CommandAuthManager, server Analytics and NoAuthHandler used elsewhere in this
     * module.
     */
    @Provides
    @Singleton
    fun provideAuthOperationExecutor(
        authManager: CommandAuthManager,
        serverAnalytics: Analytics,
        noAuthHandler: NoAuthHandler,
        requestArbiter: RequestArbiter
    ): AuthOperationExecutor {
        return AuthOperationExecutorImpl(
            processor = AuthApiResultProcessorImpl(
                authManager = authManager,
                analytics = serverAnalytics,
                isRequestAuthTokenEnabled = true,
                noAuthHandler = noAuthHandler
            ),
            arbiter = requestArbiter,
        )
    }

    @Provides
    @Singleton
    fun provideCommandAuthManager(@ApplicationContext context: Context): CommandAuthManager {
        // A single CommandAuthManager for the whole app, so the processor and the no-auth handler
        // work on the same instance.
        return CommandAuthManager(context, AccountManagerSettingsImpl(), "")
    }

    @Provides
    @Singleton
    fun provideManualAuthResolver(
        accountManagerWrapper: AccountManagerWrapper,
        activityLifecycleHandler: ActivityLifecycleHandler
    ): ManualAuthResolver {
        // The activity listener is registered during construction, before the provider returns the
        // resolver.
        return ManualAuthResolverImpl(
            authDialog = AuthDialogImpl(accountManagerWrapper)
        ).also { manualAuthResolver ->
            // Only fragment activities can host the manual auth dialog
            activityLifecycleHandler.addActivityListener { activity ->
                if (activity is FragmentActivity) {
                    // Called for each fragment activity the handler reports; the resolver decides
                    // how attached activities are kept.
                    manualAuthResolver.attachActivity(activity)
                }
            }
        }
    }

    @Provides
    @Singleton
    fun provideNoAuthHandler(
        @ApplicationContext context: Context,
        mailAppAnalytics: MailAppAnalytics,
        requestArbiter: RequestArbiter,
        dataManager: DataManager,
        accountManagerWrapper: AccountManagerWrapper,
        configurationRepository: ConfigurationRepository,
        manualAuthResolver: ManualAuthResolver,
        serverAnalytics: Analytics,
        authManager: CommandAuthManager,
    ): NoAuthHandler {
        // A fresh TokenRefresher owned only by this handler, sharing the singleton RequestArbiter.
        val tokenRefresher = TokenRefresher(context, requestArbiter)
        // Consumers, including the auth operation executor, receive the SerialNoAuthHandler
        // wrapper, never the inner NoAuthHandlerImpl directly.
        return SerialNoAuthHandler(
            handler = NoAuthHandlerImpl(
                context = context,
                dataManager = dataManager,
                accountManagerWrapper = accountManagerWrapper,
                configurationRepository = configurationRepository,
                manualAuthResolver = manualAuthResolver,
                serverAnalytics = serverAnalytics,
                mailAppAnalytics = mailAppAnalytics,
                authManager = authManager,
                tokenRefresher = tokenRefresher
            )
        )
    }

    @Provides
    @Singleton
    fun provideAnalytics(@ApplicationContext context: Context): Analytics {
        // Taken from the Locator rather than constructed. Being scoped, the same instance feeds
        // both the processor and the no-auth handler.
        return Locator.from(context).locate(Analytics::class.java)
    }
}
