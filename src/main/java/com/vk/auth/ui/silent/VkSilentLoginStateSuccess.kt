/*
 * Singleton screen state the presenter sets once the auth callback reports success.
 */
package com.vk.auth.ui.silent

internal object VkSilentLoginStateSuccess : VkSilentLoginState()
