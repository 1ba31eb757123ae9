package com.vk.auth.delegates

import com.vk.auth.api.models.AuthResult

/**
 * Hears how a sign-in started from a screen ended.
 */
interface VkAuthDelegateCallback {

    fun onSuccess(authResult: AuthResult)

    /** [throwable] is null when the sign-in ended without a cause given. */
    fun onError(throwable: Throwable?)
}
