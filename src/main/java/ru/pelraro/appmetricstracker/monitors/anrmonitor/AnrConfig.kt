package ru.pelraro.appmetricstracker.monitors.anrmonitor

/**
 * Settings of the ANR monitor.
 */
interface AnrConfig {
    /**
     * How long, in ms, the main thread may stay blocked before it counts as an ANR.
     */
    fun timeout(): Long
}
