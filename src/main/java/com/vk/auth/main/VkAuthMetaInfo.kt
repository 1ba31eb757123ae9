package com.vk.auth.main

import com.vk.auth.oauth.VkOAuthService

/**
 * What is known about how the current sign-in started: the fast-login user that was changed, the
 * source of the sign-in and the outside service it went through.
 */
data class VkAuthMetaInfo(
    val modifiedUser: VkFastLoginModifiedUser? = null,
    val authSource: SilentAuthSource? = null,
    val externalOauthService: VkOAuthService? = null
) {

    companion object {
        val EMPTY = VkAuthMetaInfo()
    }
}
