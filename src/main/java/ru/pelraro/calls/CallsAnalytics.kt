package ru.pelraro.calls

/**
 * Event sender of the calls screens.
 */
interface CallsAnalytics
