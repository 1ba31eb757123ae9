package ru.pelraro.webcomponent.client

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import ru.pelraro.ui.webview.ObservableWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.utils.TlsChecker

/**
 * Gives each url to the first handler that can handle it; certificate errors are passed only in
 * debug mode or when the extra checker trusts the certificate.
 */
open class AuthorizedWebViewClient(
    private val handlers: List<UrlHandler>,
    private val isDebugMode: Boolean,
    private val extraTlsChecker: TlsChecker
) : ObservableWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val handler = handlers.firstOrNull { it.canHandle(url) } ?: return false
        handler.handle(url)
        return true
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (isDebugMode || extraTlsChecker.isTrusted(error)) {
            handler.proceed()
        } else {
            handler.cancel()
        }
    }
}
