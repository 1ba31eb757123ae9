/*
 * Binds app-wide services into Hilt's singleton component. Every method is marked @Singleton, so
 * the component keeps the first result and reuses it. Ten methods look the instance up by class in
 * Locator.from(context). The data, contact, folders and network managers come from
 * CommonDataManager.getInstance or from the DataManager it returns. The account manager comes from
 * Authenticator, and the remaining four are constructed here.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.SafetyDependenciesProvider
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.deeplink.DeeplinkInteractorImpl
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.LoggerImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.StringResolverImpl
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

/**
 * The app-wide services for Hilt. Most are the ones the application registers in its Locator or
 * the data manager holds, so Hilt users and Locator users share one instance of each.
 */
@Module
@InstallIn(SingletonComponent::class)
object BaseModule {

    @Provides
    @Singleton
    fun provideAccountManager(@ApplicationContext context: Context): AccountManagerWrapper {
        // Delegates to Authenticator's static accessor, and Hilt then keeps that first result for
        // the rest of the app's life.
        return Authenticator.getAccountManagerWrapper(context)
    }

    @Provides
    @Singleton
    fun provideActivityLifecycleHandler(@ApplicationContext context: Context): ActivityLifecycleHandler {
        // Whatever locate returns for this class is what Hilt caches. A null result is rejected by
        // the generated factory with a NullPointerException.
        return Locator.from(context).locate(ActivityLifecycleHandler::class.java)
    }

    @Provides
    @Singleton
    fun provideConfigurationRepository(@ApplicationContext context: Context): ConfigurationRepository {
        return Locator.from(context).locate(ConfigurationRepository::class.java)
    }

    @Provides
    @Singleton
    fun provideContactDataManager(dataManager: DataManager): ContactDataManager {
        // Depends on the DataManager binding, so this is the contact manager of the same data
        // manager that provideDataManager returned.
        return dataManager.contactDataManager
    }

    @Provides
    @Singleton
    fun provideDataManager(@ApplicationContext context: Context): DataManager {
        // Comes from CommonDataManager's static getInstance, which the folders binding also calls
        // directly.
        return CommonDataManager.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideDeeplinkInteractor(@ApplicationContext context: Context): DeeplinkInteractor {
        // Built here over the application context instead of being looked up in the Locator.
        return DeeplinkInteractorImpl(context)
    }

    @Provides
    @Singleton
    fun provideFoldersManager(@ApplicationContext context: Context): FoldersManager {
        // Calls getInstance itself, where the contact and network managers take the DataManager
        // binding instead. Both routes reach the same static accessor.
        return CommonDataManager.getInstance(context).foldersManager
    }

    @Provides
    @Singleton
    fun provideImageLoaderRepository(@ApplicationContext context: Context): ImageLoaderRepository {
        return Locator.from(context).locate(ImageLoaderRepository::class.java)
    }

    @Provides
    @Singleton
    fun provideLogger(): Logger {
        // Needs no context, and a single LoggerImpl serves the whole app.
        return LoggerImpl()
    }

    @Provides
    @Singleton
    fun provideMailAnalytics(@ApplicationContext context: Context): MailAnalytics {
        // MailAnalytics and MailAnalyticsKt are separate Locator entries and separate bindings,
        // and PinModule takes both.
        return Locator.from(context).locate(MailAnalytics::class.java)
    }

    @Provides
    @Singleton
    fun provideMailAnalyticsKt(@ApplicationContext context: Context): MailAnalyticsKt {
        return Locator.from(context).locate(MailAnalyticsKt::class.java)
    }

    @Provides
    @Singleton
    fun provideNavigator(@ApplicationContext context: Context): Navigator {
        return Locator.from(context).locate(Navigator::class.java)
    }

    @Provides
    @Singleton
    fun provideNetworkManager(dataManager: DataManager): NetworkManager {
        // Read from the injected DataManager, in the same way as the contact manager.
        return dataManager.networkManager
    }

    @Provides
    @Singleton
    fun provideRequestArbiter(@ApplicationContext context: Context): RequestArbiter {
        return Locator.from(context).locate(RequestArbiter::class.java)
    }

    /**
     * One for the application: the application marks it ready, the workers wait on it.
     */
    @Provides
    @Singleton
    fun provideSafetyDependenciesProvider(): SafetyDependenciesProvider {
        return SafetyDependenciesProvider()
    }

    @Provides
    @Singleton
    fun provideStringResolver(@ApplicationContext context: Context): StringResolver {
        // A StringResolverImpl constructed over the application context rather than looked up.
        return StringResolverImpl(context)
    }

    @Provides
    @Singleton
    fun provideTimeSpentTrackerStorage(@ApplicationContext context: Context): TimeSpentTrackerStorage {
        return Locator.from(context).locate(TimeSpentTrackerStorage::class.java)
    }

    @Provides
    @Singleton
    fun provideUniversalLinkManager(@ApplicationContext context: Context): UniversalLinkManager {
        return Locator.from(context).locate(UniversalLinkManager::class.java)
    }

    @Provides
    @Singleton
    fun provideWorkScheduler(@ApplicationContext context: Context): WorkScheduler {
        return Locator.from(context).locate(WorkScheduler::class.java)
    }
}
