/*
 * Lets callers configure a WebView's settings, cookies, user agent and client, load URLs and step
 * back in history without holding the WebView itself.
 */
package ru.pelraro.webcomponent.wrapper

import ru.pelraro.ui.webview.ObservableWebViewClient

interface WebViewWrapper {

    fun enableJavaScript()

    fun setAcceptThirdPartyCookies(accept: Boolean)

    fun getTitle(): String

    fun getUserAgent(): String

    fun goBack(): Boolean

    fun enableDomStorage()

    fun enableForceDark()

    enum class MixedContentMode {
        ALWAYS_ALLOW,
        NEVER_ALLOW,
        COMPATIBILITY_MODE
    }

    fun setMixedContentMode(mode: MixedContentMode)

    fun setWebViewClient(webViewClientExt: ObservableWebViewClient)

    fun setUserAgent(userAgent: String)

    fun loadUrl(url: String)
}
