/*
 * Screen state holding the account list and selected index, defaulting to first.
 */
package com.vk.auth.ui.silent

import com.vk.auth.ui.fastlogin.VkSilentAuthUiInfo

internal data class VkSilentLoginStateUserInfo(
    val users: List<VkSilentAuthUiInfo> = emptyList(),
    val selectedUserIndex: Int = 0
) : VkSilentLoginState()
