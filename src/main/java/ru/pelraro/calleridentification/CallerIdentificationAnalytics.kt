package ru.pelraro.calleridentification

/**
 * Events of the caller identification settings.
 */
interface CallerIdentificationAnalytics {

    fun onCallerIdentificationEnabled()

    fun onCallerIdentificationDisabled()
}
