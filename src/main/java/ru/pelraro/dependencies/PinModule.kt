/*
 * Binds each of these services as an app-wide singleton. The background setter and the data
 * repository are built over the application context, and the navigator needs no input. The
 * resolver is built over BaseModule's data manager and the analytics over both mail analytics
 * bindings. The validation service is fetched from the Locator rather than built.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.logic.content.DataManager
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinAnalyticsImpl
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinDataRepositoryImpl
import ru.pelraro.pin.PinNavigator
import ru.pelraro.pin.PinNavigatorImpl
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.PinResolverImpl
import ru.pelraro.pin.PinValidationService
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.pin.background.BackgroundSetterImpl
import ru.pelraro.utils.Locator

/**
 * What the PIN lock screens need.
 */
@Module
@InstallIn(SingletonComponent::class)
object PinModule {

    @Provides
    @Singleton
    fun provideBackgroundSetter(@ApplicationContext context: Context): BackgroundSetter {
        return BackgroundSetterImpl(context)
    }

    @Provides
    @Singleton
    fun providePinAnalytics(analytics: MailAnalytics, analyticsKt: MailAnalyticsKt): PinAnalytics {
        // Takes both MailAnalytics and MailAnalyticsKt, each a separate Locator-backed binding
        // from BaseModule.
        return PinAnalyticsImpl(analytics, analyticsKt)
    }

    @Provides
    @Singleton
    fun providePinDataRepository(@ApplicationContext context: Context): PinDataRepository {
        return PinDataRepositoryImpl(context)
    }

    @Provides
    @Singleton
    fun providePinNavigator(): PinNavigator {
        // Needs no context and no other dependency.
        return PinNavigatorImpl()
    }

    @Provides
    @Singleton
    fun providePinResolver(dataManager: DataManager): PinResolver {
        // Reads through the app-wide DataManager that BaseModule takes from CommonDataManager.
        return PinResolverImpl(dataManager)
    }

    /**
     * The service registered in the Locator, which the settings screens refresh.
     */
    @Provides
    @Singleton
    fun providePinValidationService(@ApplicationContext context: Context): PinValidationService {
        // Dagger's check on @Provides results rejects a null from locate with a
        // NullPointerException.
        return Locator.from(context).locate(PinValidationService::class.java)
    }
}
