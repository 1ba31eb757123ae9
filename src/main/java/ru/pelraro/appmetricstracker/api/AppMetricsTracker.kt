package ru.pelraro.appmetricstracker.api

/**
 * The tracker the monitors report to: it tells them when the app's init is done and takes the
 * metrics they measure.
 */
interface AppMetricsTracker {
    fun appInitDispatcher(): AppInitDispatcher

    fun trackMetric(metric: Metric)
}
