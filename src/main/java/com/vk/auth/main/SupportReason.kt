package com.vk.auth.main

/**
 * Why the auth flow sends the user to the support service; the router opens support with it.
 */
sealed class SupportReason {

    /** [phone] (unknown: null) is already bound to another account, met while signing in ([isAuth]) or signing up. */
    data class AlreadyUsedPhone(val isAuth: Boolean, val phone: String?) : SupportReason()
}
