package com.vk.superapp.browser.internal.cache

import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.BaseWebBridge

/**
 * A mini app kept alive between openings: its WebView and the bridge added to it as a JavaScript
 * interface under [JsInterface.name].
 */
data class AppCache(
    val webView: WebView?,
    val js: JsInterface
) {
    data class JsInterface(
        val name: String,
        val bridge: BaseWebBridge
    )
}
