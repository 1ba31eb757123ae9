package ru.pelraro.appmetricstracker.monitors.anrmonitor

import ru.pelraro.appmetricstracker.api.Metric

/**
 * One ANR: how long, in ms, the main thread was blocked.
 */
data class AnrMetric(val duration: Long) : Metric
