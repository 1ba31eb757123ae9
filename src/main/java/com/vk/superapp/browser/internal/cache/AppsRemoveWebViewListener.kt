/*
 * Tears down an entry's WebView when the cache removes that entry, or when it replaces the entry
 * with one holding a different WebView. The class is open so that a subclass can postpone the
 * teardown and call it later through super.
 */
package com.vk.superapp.browser.internal.cache

import android.webkit.WebView
import android.webkit.WebViewClient
import com.vk.superapp.browser.internal.cache.contract.AppsCacheChangeListener
import com.vk.superapp.core.utils.runUiThread

internal open class AppsRemoveWebViewListener : AppsCacheChangeListener {

    override fun onUpdate(appId: Long, oldEntry: AppCache, newEntry: AppCache) {
        if (oldEntry.webView != newEntry.webView) {
            releaseWebView(oldEntry.webView, oldEntry.js.name)
        }
    }

    override fun onRemove(appId: Long, removedEntry: AppCache) {
        releaseWebView(removedEntry.webView, removedEntry.js.name)
    }

    private fun releaseWebView(webView: WebView?, jsName: String) {
        webView?.let {
            // Teardown runs on the UI thread, and the JS interface is removed by the entry's name
            // before the view is destroyed.
            runUiThread {
                webView.removeJavascriptInterface(jsName)
                webView.clearCache(true)
                webView.webViewClient = WebViewClient()
                webView.webChromeClient = null
                webView.destroy()
            }
        }
    }
}
