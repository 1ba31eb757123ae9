package ru.pelraro.miniapp

/**
 * Who is shown the mini-apps catalog; the config values are the lower-case names.
 */
enum class MiniAppsCatalogUsage {
    DISABLED,
    ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS,
    ENABLED_FOR_ALL_USERS
}
