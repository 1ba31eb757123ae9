package com.vk.superapp.browser.internal.bridges.js

import android.content.Intent
import android.net.Uri
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.data.ShareType

/**
 * Действие, которое показывает выбор приложения для отправки текста по SMS.
 *
 * @param text текст для отправки
 * @param bridge JS-интерфейс
 */
internal class ShareTextViaSmsAction(
    private val bridge: JsVkBrowserCoreBridge,
    private val text: String
): () -> Unit {

    override fun invoke() {
        // With a null context nothing starts, and neither success nor failure reaches JS.
        bridge.context?.apply {
            val message = text
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            intent.apply { putExtra(Intent.EXTRA_TEXT, message) }
            startActivity(Intent.createChooser(intent, bridge.context?.getString(R.string.vk_apps_share)))

            // Success means only that the chooser was started, not that a message was sent.
            bridge.sendSuccessShareResult(ShareType.SMS)
        }
    }
}
