/*
 * Opens the system chooser to share plain text and reports to JS: NATIVE share success once the
 * chooser starts, or an unknown SHARE error when the bridge has no context.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.content.Intent
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.data.ShareType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Действие, которое показывает шторку для "выбор приложения и отправить".
 *
 * @param text текст для отправки
 * @param bridge JS-интерфейс
 */
internal class NativeShareAction(
    private val bridge: JsVkBrowserCoreBridge,
    private val text: String
): () -> Unit {

    override fun invoke() {
        val sendIntent = Intent(Intent.ACTION_SEND)

        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)

        val chooserIntent = Intent.createChooser(sendIntent, bridge.context?.getString(R.string.vk_apps_share)).apply {
            // Starting an activity from a context that is not an Activity requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Stays false only when bridge.context is null, which selects the failure branch.
        var success = false
        bridge.context?.apply {
            startActivity(chooserIntent)
            success = true
            bridge.sendSuccessShareResult(ShareType.NATIVE)
        }
        if (!success) {
            bridge.sendEventFailed(JsApiMethodType.SHARE, VkAppsErrors.Client.UNKNOWN_ERROR)
        }
    }
}
