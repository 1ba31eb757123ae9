package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.CredentialsExchangerAnalytics

/**
 * Process-wide holder of the analytics the exchanger's screens report to; null reports nothing.
 */
object AnalyticsHolder {

    var analytics: CredentialsExchangerAnalytics? = null
}
