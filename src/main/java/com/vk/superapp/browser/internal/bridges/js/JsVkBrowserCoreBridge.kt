/*
 * Receives VK Bridge calls from a mini app's page as JavaScript interface methods, parses their
 * JSON arguments and hands each to an action. Because WebView calls these methods on a background
 * thread, every action runs through ThreadUtils.runUiThread. Bad arguments are answered at once
 * with a "Failed" event through BaseWebBridge.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import android.webkit.JavascriptInterface
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.features.JsShowActionMenuDelegate
import com.vk.superapp.browser.internal.data.ShareType
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The bridge a mini app's page calls (VK Bridge methods as JavaScript interface methods); each
 * call is handed to its action, which answers the page through [BaseWebBridge].
 */
open class JsVkBrowserCoreBridge(val presenter: VkUiView.Presenter?) : BaseWebBridge() {

    /**
     * Built on the first action-menu call, with this bridge as the target of its answers.
     */
    private val showActionMenuDelegate by lazy { JsShowActionMenuDelegate(presenter, this) }

    fun sendSuccessShareResult(type: ShareType) {
        // NATIVE, for example, answers {"type": "native"}.
        sendEventSuccess(JsApiMethodType.SHARE, JSONObject().put("type", type.type))
    }

    fun startFileDownload(context: Context, url: String, filename: String, requestId: String) {
        StartFileDownloadAction(url, context, filename, this, requestId).invoke()
    }

    /** {"url": ..., "filename": ..., "request_id": ...}; the user confirms before the download. */
    @JavascriptInterface
    fun VKWebAppDownloadFile(data: String) {
        // Declared before the try so they are surely set after it, since the catch returns.
        val url: String
        val filename: String
        val requestId: String
        try {
            val json = JSONObject(data)
            url = json.getString("url")
            filename = json.getString("filename")
            // Unlike url and filename, a missing request_id gives "" rather than throwing, so it
            // never fails the call.
            requestId = json.optString("request_id")
        } catch (e: JSONException) {
            sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        val context = context
        // No page is attached, so the confirmation has nothing to show on.
        if (context == null) {
            sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }
        ThreadUtils.runUiThread(DownloadFileConfirmAction(context, filename, this, url, requestId))
    }

    /** {"link": ...}; with no link the mini app's own link is shared. */
    @JavascriptInterface
    fun VKWebAppShare(data: String?) {
        // Null data, JSON that won't parse and a missing link all give "", so a blank link falls
        // back to the presenter's link, or "" without a presenter.
        val link = data?.let { runCatching { JSONObject(it).optString("link") }.getOrNull() }.orEmpty()
        ThreadUtils.runUiThread(NativeShareAction(this, link.ifBlank { presenter?.link.orEmpty() }))
    }

    /** {"text": ..., "title": ..., "logoUrl": ...} */
    @JavascriptInterface
    fun VKWebAppShowQr(data: String) {
        ThreadUtils.runUiThread(ShowQrAction(data, this))
    }

    /** {"images": [url, ...], "start_index": n}; each url is one image. */
    @JavascriptInterface
    fun VKWebAppShowImages(data: String) {
        val images: List<WebImage>
        val startIndex: Int
        try {
            val json = JSONObject(data)
            val urls = json.getJSONArray("images")
            // Each url becomes one image with a single 0×0 size, so ["a", "b"] gives two images.
            images = (0 until urls.length()).map { WebImage(listOf(WebImageSize(urls.getString(it), 0, 0))) }
            // Defaults to 0 and is passed on without a range check.
            startIndex = json.optInt("start_index", 0)
        } catch (e: JSONException) {
            sendEventFailed(JsApiMethodType.SHOW_IMAGES, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        ThreadUtils.runUiThread(ShowImagesAction(startIndex, images, this))
    }

    /** {"disabled_actions": [...]} */
    @JavascriptInterface
    fun VKWebAppShowActionMenu(data: String?) {
        try {
            showActionMenuDelegate.delegateShowActionMenu(data)
        } catch (e: JSONException) {
            sendEventFailed(JsApiMethodType.SHOW_ACTION_MENU, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
