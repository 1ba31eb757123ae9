package ru.pelraro.portal.app.adapter.web

/**
 * Tells whether a url belongs to the service, so its page may be opened with the user's
 * authorization. Provided by the host app in the "PortalApp" scope of the portal.
 */
interface TrustedUrlsResolver {
    fun isTrusted(url: String): Boolean
}
