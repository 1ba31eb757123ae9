package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.MiniappAnalyticsImpl
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

@Module
@InstallIn(SingletonComponent::class)
object MiniappFeatureModule {

    @Provides
    @Singleton
    fun provideMiniappAnalytics(mailAnalytics: MailAnalytics): MiniappAnalytics {
        return MiniappAnalyticsImpl(mailAnalytics)
    }

    /**
     * Unscoped: each mini-app session gets its own tracker over the shared storage.
     */
    @Provides
    fun provideTimeSpentSessionTracker(trackerStorage: TimeSpentTrackerStorage): TimeSpentSessionTracker {
        return TimeSpentSessionTracker(trackerStorage)
    }
}
