/*
 * Reads the disabled action names from the web app's JSON payload, shows the action menu without
 * them through the presenter's view on the UI thread, and reports success to the bridge.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.core.extensions.parseStringList
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONObject

internal class JsShowActionMenuDelegate(
    private val presenter: VkUiView.Presenter?,
    private val bridge: JsVkBrowserCoreBridge
) {

    fun delegateShowActionMenu(data: String?) {
        val disabledActionsArray = JSONObject(data.orEmpty()).optJSONArray("disabled_actions")
        val disabledActions = parseStringList(disabledActionsArray).orEmpty()
        ThreadUtils.runUiThread {
            presenter?.view?.showActionMenu(disabledActions)
        }
        // Sent without waiting for the posted UI work, even when the presenter or its view is
        // null.
        bridge.sendEventSuccess(JsApiMethodType.SHOW_ACTION_MENU, JSONObject())
    }
}
