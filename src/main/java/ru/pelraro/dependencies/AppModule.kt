/*
 * Binds app-wide services into the Hilt singleton component. Some are constructed here and others
 * are fetched from MailAppDependencies or Locator. Most providers are @Singleton. The startup
 * manager, shrink manager, shrink storage and time provider are unscoped, so each injection builds
 * a new one. Several providers read ConfigurationRepository.configuration while building. A scoped
 * instance therefore keeps the configuration seen at its first injection, while an unscoped one
 * reads it again every time. The consent tool is the only provider that wires callbacks, and it
 * routes them to the private helpers at the end of the object.
 */
package ru.pelraro.dependencies

import android.content.Context
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import net.consentmanager.sdk.CMPConsentTool
import net.consentmanager.sdk.consentlayer.model.CMPConfig
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTrackerImpl
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.interactor.AccessCoroutineExecutorImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandlerImpl
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.shrink.service.ShrinkManager
import ru.pelraro.logic.shrink.service.ShrinkManagerSharedPrefStorage
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.setup.AppStartupManager
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup
import ru.pelraro.setup.action.SendRadarLogsAppStartup
import ru.pelraro.setup.action.ShrinkAppStartup
import ru.pelraro.ui.auth.ConsentManagerDependencies
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Singleton, so a single executor bound to Dispatchers.IO serves every injection point.
     */
    @Provides
    @Singleton
    fun provideAccessCoroutineExecutor(dataManager: DataManager, analytics: MailAppAnalytics): AccessCoroutineExecutor {
        return AccessCoroutineExecutorImpl(dataManager, Dispatchers.IO, analytics)
    }

    /**
     * Unscoped: each injection gets a new manager. The list holds the three startup actions in the
     * order shrink, installed-packages check, radar logs.
     */
    @Provides
    fun provideAppStartupManager(
        shrink: ShrinkAppStartup,
        installedPackagesCheck: InstalledPackagesCheckAppStartup,
        sendRadarLogs: SendRadarLogsAppStartup
    ): AppStartupManager {
        return AppStartupManager(listOf(shrink, installedPackagesCheck, sendRadarLogs))
    }

    /**
     * Scoped, so the consent config section is read once, on first injection. Configuration
     * changes made after that do not reach this tool.
     */
    @Provides
    @Singleton
    fun provideConsentTool(
        @ApplicationContext context: Context,
        configRepo: ConfigurationRepository,
        analytics: MailAppAnalytics
    ): CMPConsentTool {
        val cmpConfig = configRepo.configuration.adConfig.consentManager
        // Only sdkId and serverDomain come from configuration; the other two arguments are fixed
        // literals.
        val cmpToolConfig = CMPConfig.createInstance(
            cmpConfig.sdkId,
            cmpConfig.serverDomain,
            "my_com",
            ""
        )
        // Applied on the SDK class before the instance below is created.
        CMPConsentTool.setLogMode(true)
        return CMPConsentTool.createInstance(context, cmpToolConfig).apply {
            // Closing the consent view calls ConsentManagerDependencies.applyConsentToSdks with
            // the config section captured when this tool was built.
            setCloseCmpConsentToolViewListener { launchConsentManager(context, cmpConfig) }
            // The dialog-error and network-error listeners each forward their string argument to a
            // different analytics event.
            setErrorDialogCmpConsentToolViewListener { sendConsentDialogShownError(analytics, it) }
            setNetworkExceptionListener { sendConsentNetworkError(analytics, it) }
        }
    }

    @Provides
    @Singleton
    fun provideErrorReporter(@ApplicationContext context: Context): ErrorReporter {
        // Fetches whatever is registered under AbstractErrorReporter and casts it. The cast throws
        // ClassCastException if that object does not implement ErrorReporter.
        return Locator.from(context).locate(AbstractErrorReporter::class.java) as ErrorReporter
    }

    @Provides
    @Singleton
    fun provideGoToActionAnalyticTracker(analytics: MailAnalyticsKt): GoToActionAnalyticTracker {
        return GoToActionAnalyticTrackerImpl(analytics)
    }

    @Provides
    @Singleton
    fun provideGoToActionInMailsListHandler(
        configuration: ConfigurationRepository,
        navigator: Navigator,
    ): GoToActionInMailsListHandler {
        return GoToActionInMailsListHandlerImpl(configuration, navigator)
    }

    @Provides
    @Singleton
    fun provideMailAppAnalytics(@ApplicationContext context: Context): MailAppAnalytics {
        // Same factory AdModule calls for its ad analytics sender.
        return MailAppDependencies.analytics(context)
    }

    /**
     * Unscoped, so every injection builds a new manager with fresh storage and time provider.
     * shrinkConfig is read from the configuration current at that moment.
     */
    @Provides
    fun provideShrinkManager(
        workScheduler: WorkScheduler,
        analytics: MailAppAnalytics,
        configurationRepository: ConfigurationRepository,
        storage: ShrinkManagerStorage,
        timeProvider: TimeProvider
    ): ShrinkManager {
        return ShrinkManager(
            workScheduler,
            analytics,
            storage,
            configurationRepository.configuration.shrinkConfig,
            timeProvider
        )
    }

    @Provides
    fun provideShrinkManagerStorage(@ApplicationContext context: Context): ShrinkManagerStorage {
        // Shrink state lives in the app's default SharedPreferences; resources are handed to the
        // storage alongside them.
        return ShrinkManagerSharedPrefStorage(
            PreferenceManager.getDefaultSharedPreferences(context),
            context.resources
        )
    }

    @Provides
    @Singleton
    fun provideSmartSortManager(
        @ApplicationContext context: Context,
        configRepo: ConfigurationRepository
    ): SmartSortManager {
        // The folder matcher and local storage are created here for this manager alone. The
        // configuration passed in is whatever the repository holds when the singleton is first
        // built.
        return SmartSortManagerImpl(
            context = context,
            folderMatcher = FolderMatcherImpl(context),
            conf = configRepo.configuration,
            storage = SmartSortLocalStorageImpl(context)
        )
    }

    @Provides
    @Singleton
    fun provideSoundService(@ApplicationContext context: Context): SoundService {
        return SoundService.from(context)
    }

    @Provides
    fun provideTimeProvider(@ApplicationContext context: Context): TimeProvider {
        // Unscoped: each injection calls TimeUtils.Time.from again.
        return TimeUtils.Time.from(context)
    }

    /**
     * Thin helpers that keep the consent listeners short; each only forwards its arguments.
     */
    private fun launchConsentManager(
        context: Context,
        consentManagerConfig: Configuration.AdConfig.ConsentManager
    ) {
        ConsentManagerDependencies.applyConsentToSdks(context, consentManagerConfig)
    }

    private fun sendConsentDialogShownError(analytics: MailAppAnalytics, privacyPolicyUrl: String) {
        analytics.sendConsentDialogShownError(privacyPolicyUrl)
    }

    private fun sendConsentNetworkError(analytics: MailAppAnalytics, privacyPolicyUrl: String) {
        analytics.sendConsentDialogNetworkError(privacyPolicyUrl)
    }
}
