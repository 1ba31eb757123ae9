/*
 * Routes a portal URI whose query carries url, appId and webview options. Both open and
 * getPendingIntent read the url and ask the TrustedUrlsResolver from the PortalApp scope whether
 * it is accepted. If it is, they launch or build the web-auth screen themselves with the appId and
 * the subclass-parsed options. Otherwise they defer to the subclass's openUri or
 * createPendingIntent. getPendingIntent repeats the same choice as open, so that a deferred launch
 * goes where an immediate one would.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.BaseRouterComponent
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

abstract class BrowserComponent(protected val context: Context) : BaseRouterComponent() {

    companion object {
        const val URL = "url"
        const val APP_ID = "appId"
        const val WEBVIEW_OPTIONS_KEY = "webview_options"
    }

    private fun isTrustedUrl(url: String): Boolean {
        // The resolver is fetched again from the PortalApp scope on every call.
        return Portal.getScope("PortalApp").getComponent(TrustedUrlsResolver::class.java).isTrusted(url)
    }

    /**
     * Создает PendingIntent: доверенный URL открывается в экране веб-авторизации,
     * остальные — способом, который задает наследник.
     */
    override fun getPendingIntent(uri: Uri): PendingIntent? {
        val url = getUrl(uri)
        return if (isTrustedUrl(url)) {
            val appId = getAppId(uri)
            val webviewOptions = getWebViewOptions(uri)
            // Passing true shows the toolbar; WebViewOnlyComponent passes false for its own
            // fallback intents.
            val intent = BaseWebAuthActivity.createIntent(context, url, true, appId, webviewOptions)
            PendingIntent.getActivity(context, 0, intent, PendingIntentUtils.getPendingIntentFlags(false))
        } else {
            createPendingIntent(uri)
        }
    }

    /**
     * Открывает страницу: доверенный URL — в экране веб-авторизации, остальные — способом наследника.
     */
    override fun open(uri: Uri) {
        val url = getUrl(uri)
        if (isTrustedUrl(url)) {
            val appId = getAppId(uri)
            val webviewOptions = getWebViewOptions(uri)
            BaseWebAuthActivity.startTrusted(context, url, appId, webviewOptions)
        } else {
            openUri(uri)
        }
    }

    protected abstract fun openUri(uri: Uri)

    protected abstract fun createPendingIntent(uri: Uri): PendingIntent

    protected abstract fun getWebViewOptions(uri: Uri): List<String>

    /**
     * A missing parameter gives an empty string rather than null.
     */
    protected fun getAppId(uri: Uri): String = uri.getQueryParameter(APP_ID) ?: ""

    protected fun getUrl(uri: Uri): String = uri.getQueryParameter(URL) ?: ""

}
