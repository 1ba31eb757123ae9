package ru.pelraro.portal.app.adapter.analytics

/**
 * Records nothing; used where no host analytics is given.
 */
class EmptyAnalytics : Analytics {
    override fun logEvent(name: String) = Unit

    override fun logEventWithParams(name: String, params: Map<String, String>) = Unit
}
