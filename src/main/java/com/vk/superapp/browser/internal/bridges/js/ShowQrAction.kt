package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * Показать QR диалог.
 *
 * @param json JSON-данные для создания QR
 * @param bridge JS-интерфейс, через который открывается диалог и возвращается ошибка
 */
internal class ShowQrAction (
    private val json: String,
    private val bridge: JsVkBrowserCoreBridge
) :  () -> Unit {

    override fun invoke() {
        // Malformed JSON, and any exception thrown by openQr, ends up as INVALID_PARAMS.
        try {
            val qrJson = JSONObject(json)
            // With no presenter or view nothing opens and no event is sent; missing keys become
            // empty strings.
            bridge.presenter?.view?.openQr(
                qrText = qrJson.optString("text", ""),
                qrTitle = qrJson.optString("title", ""),
                url = qrJson.optString("logoUrl")
            )
        } catch (e: Exception) {
            bridge.sendEventFailed(JsApiMethodType.SHOW_QR, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
