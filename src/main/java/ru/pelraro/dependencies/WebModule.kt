/*
 * Provides three objects for the web views, each @Singleton in SingletonComponent, so the whole
 * app shares one instance of each.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.MessageContainer
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * What the web views need: cookies, the message shown in a web view, and the certificates they
 * trust.
 */
@Module
@InstallIn(SingletonComponent::class)
object WebModule {

    @Provides
    @Singleton
    fun provideCookieKitFactory(): CookieKitFactory {
        return CookieKitFactory()
    }

    @Provides
    @Singleton
    fun provideMessageContainer(): MessageContainer {
        return MessageContainer()
    }

    /**
     * The application context fits the singleton's lifetime. An activity context here would be
     * held for as long as the app runs.
     */
    @Provides
    @Singleton
    fun provideSSLCertificatesManager(@ApplicationContext context: Context): SSLCertificatesManager {
        return SSLCertificatesManager(context)
    }
}
