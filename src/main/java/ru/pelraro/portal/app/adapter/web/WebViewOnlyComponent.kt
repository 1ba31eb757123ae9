package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

internal class WebViewOnlyComponent(context: Context) : BrowserComponent(context) {

    companion object {
        fun buildUri(
            url: String,
            appId: String,
            vararg webviewOptions: String
        ): Uri {
            val builder = Uri.Builder()
                .scheme("portal")
                .authority("WebView")
                .appendQueryParameter(URL, url)
                .appendQueryParameter(APP_ID, appId)
            // With no options the parameter is left out entirely; options a and b become
            // webview_options=a,b.
            if (webviewOptions.isNotEmpty()) {
                builder.appendQueryParameter(WEBVIEW_OPTIONS_KEY, webviewOptions.joinToString(","))
            }
            return builder.build()
        }
    }

    override fun getRouteName(): String = "WebView"

    override fun openUri(uri: Uri) {
        val appId = getAppId(uri)
        val url = getUrl(uri)
        val webviewOptions = getWebViewOptions(uri)
        BaseWebAuthActivity.startUntrusted(
            context = context,
            url = url,
            appId = appId,
            options = webviewOptions
        )
    }

    override fun createPendingIntent(uri: Uri): PendingIntent {
        val appId = getAppId(uri)
        val url = getUrl(uri)
        val webviewOptions = getWebViewOptions(uri)
        val intent = BaseWebAuthActivity.createIntent(
            context = context,
            url = url,
            shouldShowToolbar = false,
            appId = appId,
            options = webviewOptions
        )
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentUtils.getPendingIntentFlags(false)
        )
    }

    override fun getWebViewOptions(uri: Uri) =
        uri.getQueryParameter(WEBVIEW_OPTIONS_KEY)?.split(",") ?: emptyList()
}
