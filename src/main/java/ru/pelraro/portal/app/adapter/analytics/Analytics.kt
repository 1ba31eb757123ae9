package ru.pelraro.portal.app.adapter.analytics

/**
 * Sends events of a portal part to the host's analytics.
 */
interface Analytics {
    fun logEvent(name: String)

    fun logEventWithParams(name: String, params: Map<String, String>)
}
