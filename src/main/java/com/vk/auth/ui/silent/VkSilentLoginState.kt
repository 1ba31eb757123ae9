package com.vk.auth.ui.silent

/**
 * What the silent sign-in screen shows: loading, the user found, success or an error.
 */
sealed class VkSilentLoginState
