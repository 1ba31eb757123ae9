package com.vk.superapp.browser.internal.bridges

import android.content.Context
import android.webkit.WebView
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONObject

/**
 * The native side of the bridge to a mini app's page. Answers and events reach the page as a
 * "VKWebAppEvent" DOM event whose detail is {"type": ..., "data": ...}: "<method>Result" for a
 * success, "<method>Failed" for an error.
 */
abstract class BaseWebBridge {

    @Volatile
    private var webView: WebView? = null

    /** The context of the page's WebView, or null while no page is attached. */
    val context: Context?
        get() = webView?.context

    /** The page the answers go to. */
    open fun attach(webView: WebView) {
        this.webView = webView
    }

    /** Detaches the page; later answers are dropped. */
    open fun release() {
        webView = null
    }

    fun sendEventSuccess(method: JsApiMethodType, data: JSONObject, requestId: String? = null) {
        sendEvent(method.fullName + "Result", data, requestId)
    }

    fun sendEventFailed(method: JsApiMethodType, error: VkAppsErrors.Client, description: String? = null) {
        sendEvent(method.fullName + "Failed", error.toJson(description), null)
    }

    fun sendEventFailed(method: JsApiMethodType, throwable: Throwable) {
        sendEvent(method.fullName + "Failed", VkAppsErrors.createForApi(throwable), null)
    }

    /** An event the page did not ask for, e.g. a sensor reading. */
    fun sendEventInstantly(event: JsApiEvent, data: JSONObject) {
        sendEvent(eventName(event), data, null)
    }

    private fun sendEvent(type: String, data: JSONObject, requestId: String?) {
        if (requestId != null) {
            data.put("request_id", requestId)
        }
        val detail = JSONObject()
            .put("type", type)
            .put("data", data)
        val script = "window.dispatchEvent(new CustomEvent('VKWebAppEvent', {detail: $detail}));"
        ThreadUtils.runUiThread {
            webView?.evaluateJavascript(script, null)
        }
    }

    companion object {

        /** The data of a success that carries nothing else. */
        fun createSuccessData(): JSONObject = JSONObject().put("result", true)

        /** ACCELEROMETER_CHANGED is sent as "VKWebAppAccelerometerChanged". */
        private fun eventName(event: JsApiEvent): String =
            "VKWebApp" + event.name.split('_').joinToString("") { part ->
                part.lowercase().replaceFirstChar { it.uppercaseChar() }
            }
    }
}
