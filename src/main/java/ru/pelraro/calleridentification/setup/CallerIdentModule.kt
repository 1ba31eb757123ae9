/*
 * Implements CallerIdentComponent: analytics and config come straight from the constructor, and
 * the other providers are built inside singleton blocks. Each block reads applicationContext from
 * its lambda argument, so what it builds is tied to the application context, not to a
 * shorter-lived one. The remaining constructor providers are kept as private properties.
 */
package ru.pelraro.calleridentification.setup

import android.content.SharedPreferences
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider

/**
 * @param tokenRequester - Requests an access token
 * @param analytics - Event sender
 * @param config - [CallerIdentificationConfig]
 */
internal class CallerIdentModule(
        private val workScheduler: AppProvider<WorkScheduler>,
        override val analytics: AppProvider<CallerIdentificationAnalytics>,
        private val tokenRequester: AppProvider<CallerIdentificationTokenRequester>,
        private val notificationManager: AppProvider<CallerIdentNotificationManager>,
        override val config: AppProvider<CallerIdentificationConfig>,
        private val requestArbiter: AppProvider<RequestArbiter>
) : CallerIdentComponent {

    /**
     * Default SharedPreferences for the application context, built the same way as
     * callerIdentification.
     */
    private val preferences: AppProvider<SharedPreferences> = singleton {
        PreferenceManager.getDefaultSharedPreferences(it.applicationContext)
    }

    /**
     * Provides [CallerIdentification]
     */
    override val callerIdentification = singleton {
        // CallerIdentification gets only the application context; no constructor provider is
        // passed to it.
        CallerIdentification(it.applicationContext)
    }
}
