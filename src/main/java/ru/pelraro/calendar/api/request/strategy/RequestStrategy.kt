/*
 * Declares the two strategy entry points: loading a URL and reacting to an auth error.
 */
package ru.pelraro.calendar.api.request.strategy

interface RequestStrategy {

    fun loadUrl(url: String)

    fun handleAuthError(url: String?)
}
