/*
 * Wires the application's dependency graph: a base component supplies app-wide services, and the
 * calls, caller identification and statistic sender components build on it. Each provider is
 * declared through component(Type::class) with a block that returns a module built from entries.
 * appSingleton entries construct their object without reading another component.
 * singleton(provider) entries read members of the named provider's component through .get(it),
 * where it is the resolution context that also carries the Android context. Data flows from base
 * into calls and caller identification, and from caller identification into the statistic sender,
 * which initComponents resolves at startup.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.analytics.CallerIdentificationAnalyticsImpl
import ru.pelraro.analytics.CallsAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester
import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.setup.CallerIdentComponent
import ru.pelraro.calleridentification.setup.CallerIdentModule
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.calls.setup.CallsComponent
import ru.pelraro.calls.setup.CallsModule
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CallerIdentificationTokenRequesterImpl
import ru.pelraro.logic.content.impl.CallsAvatarLoader
import ru.pelraro.logic.content.impl.CallsDataRepositoryImpl
import ru.pelraro.logic.content.impl.CallsRepositoryImpl
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.march.pechkin.ComponentProvider
import ru.pelraro.march.pechkin.Graph
import ru.pelraro.ui.calls.CallsWebViewDelegateImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.util.push.CallerIdentNotificationManagerImpl

class AppGraph : Graph() {

    /**
     * Public so other providers can name it in singleton(...) entries; each implementation is cast
     * to its interface so the module entry is typed by the interface, and the work scheduler comes
     * from WorkScheduler.get() instead of being constructed here.
     */
    val baseComponentProvider: ComponentProvider<BaseComponent> = component(BaseComponent::class) {
        BaseModule(
            appSingleton { AccountManagerWrapperImpl() as AccountManagerWrapper },
            appSingleton { MailAnalyticsImpl() as MailAnalytics },
            appSingleton { MailboxContentProviderDataManager() as DataManager },
            appSingleton { ConfigurationRepositoryImpl() as ConfigurationRepository },
            appSingleton { ImageLoaderRepositoryImpl() as ImageLoaderRepository },
            appSingleton { LoggerImpl() as Logger },
            appSingleton { RequestArbiterImpl() as RequestArbiter },
            appSingleton { WorkScheduler.get() },
        )
    }

    private val callsComponentProvider: ComponentProvider<CallsComponent> = component(CallsComponent::class) {
        // Shared by both repositories and handed to the module as well
        val callsAuthProvider = singleton(baseComponentProvider) {
            // Reads the account manager, data manager and logger from the base component, and
            // takes a child logger tagged "AuthProvider" so its output can be told apart from the
            // "Calls" logger further down.
            CallsAuthProviderImpl(
                accountManager = accountManager.get(it),
                dataManager = dataManager.get(it),
                logger = logger.get(it).createLogger("AuthProvider")
            ) as CallsAuthProvider
        }
        // Entries are passed to CallsModule positionally, so their order must follow its
        // constructor; the shared auth provider entry is passed as an entry too, besides being
        // read inside the two repository blocks.
        CallsModule(
            singleton(baseComponentProvider) {
                CallsRepositoryImpl(
                    dataManager = dataManager.get(it),
                    callsAuthProvider = callsAuthProvider.get(it),
                ) as CallsRepository
            },
            singleton(baseComponentProvider) {
                CallsDataRepositoryImpl(
                    dataManager = dataManager.get(it),
                    baseUrl = configurationRepository.get(it).configuration.callsConfig,
                    callsAuthProvider = callsAuthProvider.get(it)
                ) as CallsDataRepository
            },
            singleton(baseComponentProvider) {
                // Gets its context from the resolution context it, not from the base component.
                CallsAvatarLoader(
                    imageLoaderRepository = imageLoaderRepository.get(it),
                    context = it.context
                ) as AvatarLoader
            },
            singleton(baseComponentProvider) {
                CallsAnalyticsImpl(analytics.get(it)) as CallsAnalytics
            },
            singleton(baseComponentProvider) {
                // A second child logger tagged "Calls", separate from the "AuthProvider" logger
                // above.
                logger.get(it).createLogger("Calls")
            },
            callsAuthProvider,
            appSingleton {
                CallsWebViewDelegateImpl() as CallsWebViewDelegate
            },
        )
    }

    /**
     * Public because the statistic sender provider reads callerIdentification from it.
     */
    val callerIdentComponentProvider: ComponentProvider<CallerIdentComponent> = component(CallerIdentComponent::class) {
        CallerIdentModule(
            singleton(baseComponentProvider) {
                // Re-exposes the base component's work scheduler rather than creating another one.
                workScheduler.get(it)
            },
            singleton(baseComponentProvider) {
                CallerIdentificationAnalyticsImpl(analytics.get(it)) as CallerIdentificationAnalytics
            },
            appSingleton {
                CallerIdentificationTokenRequesterImpl(context = it.context) as CallerIdentificationTokenRequester
            },
            appSingleton {
                CallerIdentNotificationManagerImpl() as CallerIdentNotificationManager
            },
            singleton(baseComponentProvider) {
                // Only the caller identification part of the configuration reaches this module,
                // read when the block runs.
                configurationRepository.get(it).configuration.callerIdentificationConfig
            },
            singleton(baseComponentProvider) {
                requestArbiter.get(it)
            },
        )
    }

    /**
     * Depends on the caller identification provider instead of the base one, so resolving it also
     * involves that provider.
     */
    private val appStatisticSenderComponentProvider: ComponentProvider<AppStatisticSenderComponent> =
        component(AppStatisticSenderComponent::class) {
            AppStatisticSenderModule(
                singleton(callerIdentComponentProvider) {
                    callerIdentification.get(it)
                },
            )
        }

    /**
     * Builds one AppInjectionContext from the application and resolves both providers with it, so
     * they share the same context.
     */
    fun initComponents(app: Application) {
        val context = AppInjectionContext(app, false)
        // The statistic sender is resolved first, and its only entry reads callerIdentification
        // from the caller identification provider; that provider is then resolved directly with
        // the same context.
        appStatisticSenderComponentProvider.resolve(context)
        callerIdentComponentProvider.resolve(context)
    }
}
