package com.vk.auth.screendata

/**
 * What a code check of the sign-up flow confirms; [isSignUp] is the flag the flow was opened with.
 */
open class SignUpValidationScreenData(private val signUp: Boolean) {

    fun isSignUp(): Boolean = signUp
}
