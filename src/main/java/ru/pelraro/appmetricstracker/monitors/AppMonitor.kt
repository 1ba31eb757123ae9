package ru.pelraro.appmetricstracker.monitors

/**
 * A monitor of the app (ANRs, traffic...) that reports what it measures to the tracker.
 */
interface AppMonitor
