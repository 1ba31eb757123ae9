/*
 * Forwards a tertiary-button click to the given client auth callback.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.main.VkClientAuthCallback

internal val TertiaryButtonClickAction: (VkClientAuthCallback) -> Unit = {
    it.onTertiaryButtonClick()
}
