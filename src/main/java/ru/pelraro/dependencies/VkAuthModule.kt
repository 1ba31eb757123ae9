/*
 * Puts one VKConnectSignInDelegate in the application-wide component; @Singleton makes every
 * injection share the instance built here.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.auth.webview.VKConnectSignInDelegate

@Module
@InstallIn(SingletonComponent::class)
object VkAuthModule {

    @Provides
    @Singleton
    fun provideVkSignInDelegate(): VKConnectSignInDelegate {
        return VKConnectSignInDelegate()
    }
}
