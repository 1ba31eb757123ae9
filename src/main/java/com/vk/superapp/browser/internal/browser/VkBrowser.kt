package com.vk.superapp.browser.internal.browser

import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * A mini app's page as the screen around it talks to it: the answers to the bridge methods the page
 * called, the events it did not ask for, and how far its loading went.
 */
interface VkBrowser {

    /** How far the page's loading went. */
    val state: State

    /** Answers [method] with success and [data]. */
    fun sendSuccessEvent(method: JsApiMethodType, data: JSONObject)

    /** Answers [method] with the error [error] (a client or API error in the bridge's form). */
    fun sendEventFailed(method: JsApiMethodType, error: JSONObject)

    /** Answers [method] with the client error [error]. */
    @Deprecated("Send the error in the bridge's form", ReplaceWith("sendEventFailed(method, error.toJson())"))
    fun sendFailureEvent(method: JsApiMethodType, error: VkAppsErrors.Client = VkAppsErrors.Client.UNKNOWN_ERROR)

    /** Sends [event] with [data] to the page at once, whether or not it asked. */
    fun sendDataEventInstantly(event: JsApiEvent, data: JSONObject)

    interface State {
        /** True once the page finished loading. */
        fun isLoaded(): Boolean
    }
}
