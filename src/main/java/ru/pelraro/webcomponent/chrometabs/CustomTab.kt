package ru.pelraro.webcomponent.chrometabs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ru.pelraro.util.log.Log

/**
 * Opens a url in a Custom Tab of the user's browser: a VIEW intent that carries the Custom Tabs
 * session extra, which browsers that support Custom Tabs show as a tab over the app and the others
 * open as an ordinary page.
 */
class CustomTab(private val url: String) {

    private var flags = 0

    fun addFlags(flags: Int): CustomTab {
        this.flags = this.flags or flags
        return this
    }

    fun buildIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
            putExtra(EXTRA_TITLE_VISIBILITY_STATE, SHOW_PAGE_TITLE)
            putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
            addFlags(this@CustomTab.flags)
        }

    fun createIntent(context: Context): Intent = buildIntent(context)

    fun launch(context: Context) {
        try {
            context.startActivity(buildIntent(context))
        } catch (e: ActivityNotFoundException) {
            LOG.e("No app to open $url", e)
        }
    }

    fun open(context: Context) = launch(context)

    private companion object {
        val LOG: Log = Log.getLog(CustomTab::class.java)

        const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
        const val EXTRA_TITLE_VISIBILITY_STATE = "android.support.customtabs.extra.TITLE_VISIBILITY"
        const val SHOW_PAGE_TITLE = 1
    }
}
