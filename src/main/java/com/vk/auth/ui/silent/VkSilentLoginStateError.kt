/*
 * Singleton screen state the presenter sets when silent login fails.
 */
package com.vk.auth.ui.silent

internal object VkSilentLoginStateError : VkSilentLoginState()
