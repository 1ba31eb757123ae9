/*
 * Supplies the ad analytics sender and the myTarget banner cache to the app-wide Hilt component,
 * each as a singleton. The sender gets its analytics by calling MailAppDependencies.analytics
 * directly, the same factory AppModule uses for MailAppAnalytics.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache

@Module
@InstallIn(SingletonComponent::class)
object AdModule {

    @Provides
    @Singleton
    fun provideAdAnalyticSender(@ApplicationContext context: Context): AdAnalyticSender = AdAnalyticSender(context, MailAppDependencies.analytics(context))

    /**
     * Scoped, so every consumer shares one cache instance.
     */
    @Provides
    @Singleton
    fun provideMyTargetBannerCache(): MyTargetBannerCache = MyTargetBannerCache()

}
