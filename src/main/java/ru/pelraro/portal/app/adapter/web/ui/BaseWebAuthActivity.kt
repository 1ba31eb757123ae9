/*
 * A single-WebView activity whose whole input is the four extras that createIntent packs: url,
 * toolbar flag, app id and web view options. onCreate turns on JavaScript and DOM storage, then
 * either loads the url or restores the saved page state. onSaveInstanceState feeds that restore.
 * The toolbar's title is refreshed from the page after each load.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.my.mail.R

/**
 * Shows a portal page in the app's own web view. Pages the portal trusts get a toolbar with the
 * page title and a close button; the others are shown without one. Back goes back in the page
 * history first.
 */
open class BaseWebAuthActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything else reads it; onSaveInstanceState and onBackPressed rely on
     * that.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.portal_web_auth_activity)
        val toolbar = findViewById<Toolbar>(R.id.portal_web_auth_toolbar)
        // The extra defaults to false, so an intent not built by createIntent shows no toolbar.
        toolbar.visibility = if (intent.getBooleanExtra(EXTRA_SHOW_TOOLBAR, false)) View.VISIBLE else View.GONE
        // The navigation button closes the whole activity rather than stepping back in the page
        // history.
        toolbar.setNavigationOnClickListener { finish() }
        webView = findViewById(R.id.portal_web_auth_web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Read after each finished load, so the title follows in-page navigation; it may
                // be null for a page without a title.
                toolbar.title = view.title
            }
        }
        // Only a fresh start loads the url extra; after recreation the web view's own saved
        // history is restored instead, so the page is not loaded again from the url.
        if (savedInstanceState == null) {
            webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in onCreate; without it a rotation would fall back to loading
        // the start url.
        webView.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // For example, after following two links, back returns twice through the pages and the
        // third press leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The app id of the portal app that opened the page.
     */
    protected val appId: String
        get() = intent.getStringExtra(EXTRA_APP_ID) ?: ""

    /**
     * The web view options the link carried.
     */
    protected val webViewOptions: List<String>
        get() = intent.getStringArrayListExtra(EXTRA_OPTIONS) ?: emptyList()

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_SHOW_TOOLBAR = "show_toolbar"
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_OPTIONS = "webview_options"

        // Options are copied into an ArrayList because putStringArrayListExtra takes only that
        // type; webViewOptions reads them back.
        fun createIntent(
            context: Context,
            url: String,
            shouldShowToolbar: Boolean,
            appId: String,
            options: List<String>
        ): Intent = Intent(context, BaseWebAuthActivity::class.java)
            .putExtra(EXTRA_URL, url)
            .putExtra(EXTRA_SHOW_TOOLBAR, shouldShowToolbar)
            .putExtra(EXTRA_APP_ID, appId)
            .putStringArrayListExtra(EXTRA_OPTIONS, ArrayList(options))
            // The context may not be an activity.
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Differs from startUntrusted only in the toolbar flag.
        fun startTrusted(context: Context, url: String, appId: String, options: List<String>) {
            context.startActivity(createIntent(context, url, true, appId, options))
        }

        fun startUntrusted(context: Context, url: String, appId: String, options: List<String>) {
            context.startActivity(createIntent(context, url, false, appId, options))
        }
    }
}
