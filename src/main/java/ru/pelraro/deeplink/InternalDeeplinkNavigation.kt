package ru.pelraro.deeplink

import android.net.Uri

/**
 * The app's own deeplinks, of the "internal" source, by which screens ask the current activity to
 * act.
 */
object InternalDeeplinkNavigation {
    const val SOURCE = "internal"

    /**
     * Back to the default screen.
     */
    @JvmField
    val DEFAULT: Uri = internal("default")

    /**
     * No WebView is installed.
     */
    @JvmField
    val NO_WEBVIEW: Uri = internal("no_webview")

    /**
     * The WebView failed to start.
     */
    @JvmField
    val WEBVIEW_NOT_AVAILABLE: Uri = internal("webview_not_available")

    /**
     * The WebView must be updated: the update dialog is shown.
     */
    @JvmField
    val WEBVIEW_UPDATE: Uri = internal("webview_update")

    private fun internal(path: String): Uri = Uri.Builder().scheme(SOURCE).authority(path).build()
}
