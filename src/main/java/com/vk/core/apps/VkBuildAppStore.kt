package com.vk.core.apps

/**
 * The store the app was built for, as named by the "com.vk.APP_STORE_NAME" meta-data.
 */
enum class VkBuildAppStore(val storeName: String) {
    DEFAULT("default");

    companion object {
        fun deserialize(name: String): VkBuildAppStore =
            values().firstOrNull { it.storeName.equals(name, ignoreCase = true) } ?: DEFAULT
    }
}
