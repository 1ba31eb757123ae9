package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Действие, которое отправляет картинку в Instagram.
 * Если активити недоступна, в JS возвращается ошибка.
 *
 * @param imagePath путь к размещаемой картинке
 * @param bridge JS-интерфейс
 */
internal class ShareViaInstagramAction(
    private val bridge: JsVkBrowserCoreBridge,
    private val imagePath: String,
    private val description: String,
    private val title: String
): () -> Unit {

    override fun invoke() {
        var success = false
        // Fails if the presenter, view or activity is missing.
        bridge.presenter?.view?.activity()?.apply {
            superappImage.shareImageViaInstagram(
                this,
                imagePath,
                description,
                this@ShareViaInstagramAction.title,
                ShareViaInstagramResultAction(bridge)
            )
            // Here success only means the share was started; its real result reaches JS later
            // through ShareViaInstagramResultAction.
            success = true
        }

        if (!success) {
            bridge.sendEventFailed(JsApiMethodType.SHARE, VkAppsErrors.Client.UNKNOWN_ERROR)
        }
    }
}
