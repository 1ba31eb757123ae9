package com.vk.superapp.browser.internal.bridges.js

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

    private val showActionMenuDelegate by lazy { JsShowActionMenuDelegate(presenter, this) }

    fun sendSuccessShareResult(type: ShareType) {
        sendEventSuccess(JsApiMethodType.SHARE, JSONObject().put("type", type.type))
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
            images = (0 until urls.length()).map { WebImage(listOf(WebImageSize(urls.getString(it), 0, 0))) }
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
