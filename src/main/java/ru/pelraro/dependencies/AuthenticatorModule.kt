/*
 * Binds the sign-in Analytics interface to a single AnalyticsImpl for the whole app.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.auth.Analytics
import ru.pelraro.auth.AnalyticsImpl

/**
 * The sign-in screens' analytics, sent through the app's mail analytics.
 */
@Module
@InstallIn(SingletonComponent::class)
class AuthenticatorModule {

    /**
     * This is a plain class module, so Dagger creates a module instance to reach this method.
     * MailAnalytics comes from BaseModule.
     */
    @Provides
    @Singleton
    fun provideAuthenticatorAnalytics(mailAnalytics: MailAnalytics): Analytics {
        return AnalyticsImpl(mailAnalytics)
    }
}
