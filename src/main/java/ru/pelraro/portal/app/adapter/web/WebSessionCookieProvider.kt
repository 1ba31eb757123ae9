package ru.pelraro.portal.app.adapter.web

/**
 * Gets a fresh web session (its cookies set for the web view) and then calls exactly one of the
 * two callbacks.
 */
interface WebSessionCookieProvider {
    fun requestSession(onSuccess: () -> Unit, onError: () -> Unit)
}
