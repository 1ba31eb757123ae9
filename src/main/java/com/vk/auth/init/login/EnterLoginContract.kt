/*
 * Declares the contract between the login-entry screen and its presenter. The presenter holds the
 * typed login and handles clicks on sign-up, login, edu-profile, logo, Facebook and OAuth. The
 * view shows validation errors, the keyboard, the list of OAuth services and a dialog for
 * confirming credentials.
 */
package com.vk.auth.init.login

import androidx.fragment.app.Fragment
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.utils.VkAuthErrorsUtils

interface EnterLoginContract {

    interface View : AuthView {
        fun setLogin(login: String)

        fun hideIncorrectLogin()

        fun showIncorrectEmail()

        fun showIncorrectPhone()

        fun showLoginEmptyError()

        fun showLoginKeyboard()

        fun setOAuthServices(services: List<VkOAuthService>)

        fun showUserConfirmCredentialDialog(onConfirmAction: () -> Unit, onDenyOrCancelAction: () -> Unit)

        /**
         * Calls AuthView's default showError explicitly rather than adding new behaviour.
         */
        override fun showError(error: VkAuthErrorsUtils.VkError) = super.showError(error)
    }

    interface Presenter : AuthPresenter<View> {
        var login: String

        fun onSignUpClicked()

        fun onLoginClicked()

        fun onCreateEduProfileClicked()

        fun onLogoClick()

        fun onFBLoginClick(fragment: Fragment)

        fun onOauthClick(service: VkOAuthService)
    }
}
