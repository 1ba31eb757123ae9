/*
 * Provides the mini-apps feature's analytics, one for the whole app. It also provides a time-spent
 * tracker for the mini-apps catalog page, built anew on each request over BaseModule's
 * TimeSpentTrackerStorage.
 */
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
import ru.pelraro.timespent.timer.TimeSpentTimerImpl
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

@Module
@InstallIn(SingletonComponent::class)
object MiniappFeatureModule {

    @Provides
    @Singleton
    fun provideMiniappAnalytics(mailAnalytics: MailAnalytics): MiniappAnalytics {
        // MailAnalytics here is the Locator-backed singleton from BaseModule.
        return MiniappAnalyticsImpl(mailAnalytics)
    }

    /**
     * Unscoped: each mini-apps catalog screen gets its own tracker of the catalog page over the
     * shared storage.
     */
    @Provides
    fun provideTimeSpentSessionTracker(trackerStorage: TimeSpentTrackerStorage): TimeSpentSessionTracker {
        // Each call also makes its own TimeSpentTimerImpl, so no two trackers share a timer. The
        // page name passed is the same fixed string for every tracker.
        return PageTimeSpentSessionTracker(trackerStorage, TimeSpentTimerImpl(), "MiniAppsCatalog")
    }
}
