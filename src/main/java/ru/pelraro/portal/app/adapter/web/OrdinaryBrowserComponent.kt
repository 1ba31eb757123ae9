/*
 * Browser route that shows URLs the resolver rejects in a Chrome Custom Tab. It does this both
 * when opening directly and when building a PendingIntent. Its option parser always returns an
 * empty list, so accepted URLs open the web-auth screen with no options.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.webcomponent.chrometabs.CustomTab

internal class OrdinaryBrowserComponent(context: Context) : BrowserComponent(context) {

    companion object

    private fun openCustomTab(httpUrl: String) {
        CustomTab(httpUrl)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .launch(context)
    }

    override fun getRouteName(): String = "Browser"

    override fun openUri(uri: Uri) {
        openCustomTab(getUrl(uri))
    }

    override fun createPendingIntent(uri: Uri): PendingIntent {
        val url = getUrl(uri)
        val intent = CustomTab(url)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .buildIntent(context)
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentUtils.getPendingIntentFlags(false)
        )
    }

    /**
     * Any webview_options parameter in the URI is ignored.
     */
    override fun getWebViewOptions(uri: Uri) = emptyList<String>()
}
