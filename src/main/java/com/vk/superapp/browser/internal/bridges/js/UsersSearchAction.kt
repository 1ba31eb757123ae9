package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Действие, открывающее экран поиска контактов.
 *
 * Если экран открыть не удалось, в JS возвращается ошибка.
 *
 * @param token токен для экрана поиска
 * @param bridge JS-интерфейс, который можно вызвать, если навигация не сработала
 */
internal class UsersSearchAction (
    private val token: String,
    private val bridge: JsVkBrowserCoreBridge
) : () -> Unit {

    /**
     * Only failure is reported here; when the router opens the screen, this action sends no
     * success event.
     */
    override fun invoke() {
        if (!superappUiRouter.openSearchRestoreUsers(token)) {
            bridge.sendEventFailed(JsApiMethodType.USERS_SEARCH, VkAppsErrors.Client.INACTIVE_SCREEN)
        }
    }
}
