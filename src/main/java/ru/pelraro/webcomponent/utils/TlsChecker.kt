package ru.pelraro.webcomponent.utils

import android.net.http.SslError

/**
 * Decides whether a page whose certificate the web view rejected may still be loaded.
 */
interface TlsChecker {
    fun isTrusted(error: SslError): Boolean
}
