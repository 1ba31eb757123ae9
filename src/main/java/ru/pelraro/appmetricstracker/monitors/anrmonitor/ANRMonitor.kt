/*
 * Reports ANRs as metrics. When the tracker's init dispatcher fires, it starts a watchdog with the
 * configured timeout. Each ANRError the watchdog reports becomes an AnrMetric that carries the
 * error's duration.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.util.Log
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

internal class ANRMonitor(
    private val appMetricsTracker: AppMetricsTracker,
    private val config: AnrConfig,
    ) : AppMonitor {
    init {
        appMetricsTracker.appInitDispatcher().addOnInitListener { startAnrWatchdog() }
    }

    private fun startAnrWatchdog() {
        val dog = ANRWatchDog(config.timeout())
            .setANRListener(::sendAnrReport)
            .setInterruptionListener { Log.e("ANR", "Watchdog interrupted") }
        // Only the init listener starts the watchdog, so no watchdog runs before app init is
        // dispatched.
        dog.start()
    }

    private fun sendAnrReport(anrError: ANRError) {
        appMetricsTracker.trackMetric(AnrMetric(anrError.duration))
    }

    companion object {
        @JvmStatic
        fun logInterruption(exception: InterruptedException) {
            Log.e("ANR", "Watchdog interrupted", exception)
        }
    }
}
