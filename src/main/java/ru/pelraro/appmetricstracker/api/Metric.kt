package ru.pelraro.appmetricstracker.api

/**
 * A measurement a monitor hands to AppMetricsTracker.trackMetric.
 */
interface Metric
