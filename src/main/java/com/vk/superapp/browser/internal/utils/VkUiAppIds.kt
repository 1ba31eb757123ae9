package com.vk.superapp.browser.internal.utils

/**
 * The VK mini apps the SDK opens by itself: the app's id on the platform and the path its page has
 * on the VK UI host (https://<vk ui host>/<path>).
 */
enum class VkUiAppIds(val id: Long, val path: String) {
    /** VK Pay; its endpoint's URLs start with "vkpay". */
    APP_ID_VK_PAY(6217559L, "vkpay"),

    /** The page a banned user sees; it is opened by its path and has no app id of its own. */
    APP_ID_BLOCKED(0L, "blocked");

    companion object {
        /** The app that serves VK Pay. */
        val vkPayId: VkUiAppIds
            get() = APP_ID_VK_PAY
    }
}
