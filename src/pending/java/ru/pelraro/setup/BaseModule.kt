/*
 * Implements BaseComponent by building each dependency through createDefaultProvider factories
 * that receive an AppInjectionContext. The overridden properties only expose the private
 * providers, so the wiring lives entirely in these lambdas. Several factories draw on other parts
 * of the app. The request arbiter gets the account manager wrapper via MailInjection and reads
 * current connectivity. The data manager needs the app's profile and app logic from the context.
 * Image loading is backed by a no-op repository.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

class BaseModule : BaseComponent {

    /**
     * Combines a request executor for the app, the context's app logic, the socket broker and the
     * profile obtained through requireProfile when this factory runs.
     */
    private val dataManagerProvider: AppProvider<DataManager> = createDefaultProvider { context ->
        CloudDataManager(
                MailRequestExecutor(context.app),
                context.mailAppLogic(),
                MailSocketBroker,
                context.app.requireProfile()
        )
    }
    private val accountManagerProvider: AppProvider<AccountManagerWrapper> = createDefaultProvider {
        AccountsWrapper.getAccountManagerWrapper()
    }
    private val loggerProvider: AppProvider<Logger> = createDefaultProvider { loggerImpl }
    /**
     * Takes the repository from InitConfigurationRepoManager.getInstance for this app instead of
     * constructing one.
     */
    private val configRepoProvider: AppProvider<ConfigurationRepository> = createDefaultProvider { context ->
        InitConfigurationRepoManager.getInstance(context.app).repository
    }
    private val imageLoaderRepoProvider: AppProvider<ImageLoaderRepository> = createDefaultProvider {
        NoOpImageLoaderRepository()
    }
    private val analyticsProvider: AppProvider<MailAnalytics> = createDefaultProvider { context ->
        val analyticsTracker = context.analyticsTracker
        val app = context.app
        MailAnalytics(app.appId, app.impId, emptyList(), MailAppDependencies.geoChecker(), analyticsTracker)
    }
    private val analyticsKtProvider: AppProvider<MailAnalyticsKt> = createDefaultProvider { MailAnalyticsKt() }
    private val workSchedulerProvider: AppProvider<WorkScheduler> = createDefaultProvider { context ->
        WorkManagerScheduler(context.app)
    }
    private val navigatorProvider: AppProvider<Navigator> = createDefaultProvider { context ->
        Navigator(MailCoreLogicController(context.app))
    }
    /**
     * The wrapper comes from MailInjection, not from accountManagerProvider above, and supplies
     * the resolver, updater and load-more parts. isInternetConnected() is called once, when this
     * factory runs.
     */
    private val requestArbiterProvider: AppProvider<RequestArbiter> = createDefaultProvider { context ->
        val accountManagerWrapper = MailInjection.accountManagerWrapper(context.app)
        RequestArbiterImpl(
                accountManagerWrapper.requestsResolver,
                context.app.isInternetConnected(),
                accountManagerWrapper.updater,
                accountManagerWrapper.loadMore
        )
    }
    private val activityLifecycleProvider: AppProvider<ActivityLifecycleHandler> = createDefaultProvider {
        ActivityLifecycleHandler()
    }
    private val timeSpentTrackerStorageProvider: AppProvider<TimeSpentTrackerStorage> = createDefaultProvider {
        TimeSpentTrackerStorage.instance
    }

    /**
     * Each override returns the same provider on every access, since its getter reads a field set
     * at construction.
     */
    override val navigator: AppProvider<Navigator>
        get() = navigatorProvider

    override val requestArbiter: AppProvider<RequestArbiter>
        get() = requestArbiterProvider

    override val accountManager: AppProvider<AccountManagerWrapper>
        get() = accountManagerProvider

    override val analytics: AppProvider<MailAnalytics>
        get() = analyticsProvider

    override val dataManager: AppProvider<DataManager>
        get() = dataManagerProvider

    override val logger: AppProvider<Logger>
        get() = loggerProvider

    override val imageLoaderRepository: AppProvider<ImageLoaderRepository>
        get() = imageLoaderRepoProvider

    override val configurationRepository: AppProvider<ConfigurationRepository>
        get() = configRepoProvider

    override val workScheduler: AppProvider<WorkScheduler>
        get() = workSchedulerProvider
}
