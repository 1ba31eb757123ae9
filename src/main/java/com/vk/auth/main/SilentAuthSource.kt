package com.vk.auth.main

/**
 * Where a sign-in came from, for the statistics of the token exchange.
 */
enum class SilentAuthSource {
    FAST_LOGIN,
    REGISTRATION,
    SILENT_LOGIN,
    BY_LOGIN,
    BY_PHONE,
    BY_OAUTH,
    BUTTON,
    INTERNAL
}
