package com.vk.auth.screendata

/**
 * What a code check of the sign-up flow is confirming; [isSignUp] is true when the code confirms
 * the sign-in of an account found for the phone rather than a new account.
 */
open class SignUpValidationScreenData(private val signUp: Boolean) {

    fun isSignUp(): Boolean = signUp
}
