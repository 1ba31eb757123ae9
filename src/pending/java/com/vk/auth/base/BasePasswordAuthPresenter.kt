/*
 * Base for password-login presenters: subclasses supply forgot-password handling and their own
 * incorrect-login error, which the inner observer shows in place of the default handling.
 */
package com.vk.auth.base

import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer

abstract class BasePasswordAuthPresenter<V : AuthView> : FacebookAuthPresenter<V>() {

    abstract fun onForgetPasswordClick()

    protected abstract fun showIncorrectLoginError()

    open inner class BasePasswordPresenterAuthObserver : PresenterAuthObserver() {

        override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
            showIncorrectLoginError()
        }

    }

}
