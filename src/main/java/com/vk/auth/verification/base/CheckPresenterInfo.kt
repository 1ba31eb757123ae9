package com.vk.auth.verification.base

import com.vk.auth.screendata.SignUpValidationScreenData

/**
 * Which flow a code check belongs to: a sign-in's second factor, a phone validation, or a sign-up
 * with what it confirms ([SignUp.validationData]).
 */
sealed class CheckPresenterInfo {

    object Auth : CheckPresenterInfo()

    object Validation : CheckPresenterInfo()

    class SignUp(val validationData: SignUpValidationScreenData) : CheckPresenterInfo()
}
