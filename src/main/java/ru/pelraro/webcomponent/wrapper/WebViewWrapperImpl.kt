/*
 * Implements the wrapper over a WebView that may be null. Settings calls do nothing when it is
 * null, and the getters return empty strings. User agent and client setup go to
 * UserAgentConfigurator, and loadUrl has it prepare for the URL before the page loads.
 */
package ru.pelraro.webcomponent.wrapper

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.ui.webview.ObservableWebViewClient
import ru.pelraro.ui.webview.UserAgentConfigurator

open class WebViewWrapperImpl(
    open val webView: WebView?,
    open val userAgentConfigurator: UserAgentConfigurator
) : WebViewWrapper {

    override fun setAcceptThirdPartyCookies(accept: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept)
    }

    override fun getTitle(): String {
        return webView?.title ?: ""
    }

    override fun getUserAgent(): String {
        return webView?.settings?.userAgentString ?: ""
    }

    override fun goBack(): Boolean {
        // Returns true only when a history step was actually taken. It returns false for a null
        // WebView or an empty back history.
        return if (webView?.canGoBack() == true) {
            webView?.goBack()
            true
        } else false
    }

    override fun enableDomStorage() {
        webView?.settings?.domStorageEnabled = true
    }

    override fun enableForceDark() {
        webView?.apply {
            // Force dark is applied only where the WebView feature is supported. Its on or off
            // value follows the app's dark theme at the moment of the call.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(settings,
                    if (DarkThemeUtils.isDarkThemeEnabled(context)) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
                )
            }
        }
    }

    private fun WebViewWrapper.MixedContentMode.toWebSettingsMode() = when (this) {
        WebViewWrapper.MixedContentMode.NEVER_ALLOW -> WebSettings.MIXED_CONTENT_NEVER_ALLOW
        WebViewWrapper.MixedContentMode.COMPATIBILITY_MODE -> WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        else -> WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }

    override fun setMixedContentMode(mode: WebViewWrapper.MixedContentMode) {
        webView?.settings?.apply {
            mixedContentMode = mode.toWebSettingsMode()
        }
    }

    override fun setUserAgent(userAgent: String) {
        userAgentConfigurator.setUserAgent(userAgent)
    }

    override fun setWebViewClient(webViewClientExt: ObservableWebViewClient) {
        userAgentConfigurator.setWebViewClient(webViewClientExt)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun enableJavaScript() {
        webView?.settings?.apply {
            javaScriptEnabled = true
        }
    }

    override fun loadUrl(url: String) {
        // The configurator is called before loadUrl so that whatever it sets for this URL is in
        // place for the load.
        userAgentConfigurator.configureForUrl(url)
        webView?.loadUrl(url)
    }
}
