/*
 * Binds the Kaspersky feature's analytics, preferences and interactor in the singleton component.
 * The analytics and the preferences are made once each. The interactor is rebuilt on each request
 * from those preferences, MailAppAnalytics, and BaseModule's string resolver, navigator,
 * configuration repository and data manager.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyAnalytics
import ru.pelraro.kaspersky.KasperskyAnalyticsImpl
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.KasperskyInteractorImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.kaspersky.KasperskyPreferences
import ru.pelraro.logic.kaspersky.KasperskyPreferencesImpl
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.utils.StringResolver

@Module
@InstallIn(SingletonComponent::class)
object KasperskyModule {

    @Provides
    @Singleton
    fun provideKasperskyAnalytics(mailAppAnalytics: MailAppAnalytics): KasperskyAnalytics {
        // Wraps MailAppAnalytics, not the MailAnalytics that the other modules use.
        return KasperskyAnalyticsImpl(mailAppAnalytics)
    }

    /**
     * Unscoped: each user gets its own interactor over the shared preferences and repositories.
     */
    @Provides
    fun provideKasperskyInteractor(
        stringResolver: StringResolver,
        navigator: Navigator,
        @ApplicationContext context: Context,
        mailAppAnalytics: MailAppAnalytics,
        kasperskyPreferences: KasperskyPreferences,
        configRepository: ConfigurationRepository,
        dataManager: DataManager
    ): KasperskyInteractor {
        // The seven arguments follow the constructor's order. The context is the application
        // context, so the interactor holds no activity even though it also gets a navigator.
        return KasperskyInteractorImpl(
            stringResolver,
            navigator,
            context,
            mailAppAnalytics,
            kasperskyPreferences,
            configRepository,
            dataManager
        )
    }

    @Provides
    @Singleton
    fun provideKasperskyPreferences(@ApplicationContext context: Context): KasperskyPreferences {
        // Built once over the application context.
        return KasperskyPreferencesImpl(context)
    }
}
