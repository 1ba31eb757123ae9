package com.vk.auth.validation

/**
 * The answer of the phone check: what the user must do next about the phone of the account, under
 * the session [sid]. [isAuth] is true when the check runs as part of a sign-in.
 */
sealed class VkValidatePhoneInfo(private val auth: Boolean) {

    fun isAuth(): Boolean = auth

    /** A code goes to the phone at once, shown masked as [phoneMask]. */
    class Instant(val phoneMask: String, val sid: String, isAuth: Boolean) : VkValidatePhoneInfo(isAuth)

    /** The account has no phone: one must be entered. */
    class PhoneRequired(val sid: String, isAuth: Boolean) : VkValidatePhoneInfo(isAuth)

    /** The user is asked to confirm [phoneMask]; [optional] lets the user put it off. */
    class ConfirmPhone(
        val phoneMask: String,
        val sid: String,
        val optional: Boolean,
        isAuth: Boolean
    ) : VkValidatePhoneInfo(isAuth)

    /** Nothing to do. */
    class Skip(isAuth: Boolean) : VkValidatePhoneInfo(isAuth)
}
