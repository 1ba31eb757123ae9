package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Действие, открывающее просмотрщик изображений и возвращающее результат в JS.
 *
 * @param index индекс изображения в массиве, которое будет показано первым
 * @param images массив картинок, которые будут показаны
 * @param bridge объект с API, у которого надо будет вернуть результат
 */
internal class ShowImagesAction (
    private val index: Int,
    private val images: List<WebImage>,
    private val bridge: JsVkBrowserCoreBridge
) :  () -> Unit {

    override fun invoke() {
        // The index must point into images: with three images only 0, 1 and 2 pass, and an empty
        // list always fails with INVALID_PARAMS.
        if (index < 0 || index >= images.size) {
            bridge.sendEventFailed(JsApiMethodType.SHOW_IMAGES, VkAppsErrors.Client.INVALID_PARAMS)
        } else if (superappUiRouter.openImageViewer(index, images))
            bridge.sendEventSuccess(JsApiMethodType.SHOW_IMAGES, BaseWebBridge.createSuccessData())
        else
            bridge.sendEventFailed(JsApiMethodType.SHOW_IMAGES, VkAppsErrors.Client.UNKNOWN_ERROR)
    }
}
