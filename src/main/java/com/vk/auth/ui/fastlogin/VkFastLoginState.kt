package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthPhone

/**
 * What the fast-login screen shows.
 */
internal sealed class VkFastLoginState {

    /** The user enters a phone ([phone] as entered so far) to sign in with. */
    data class EnterLogin(val phone: VkAuthPhone) : VkFastLoginState()
}
