/*
 * Singleton screen state the presenter sets while a login is in progress.
 */
package com.vk.auth.ui.silent

internal object VkSilentLoginStateLoading : VkSilentLoginState()
