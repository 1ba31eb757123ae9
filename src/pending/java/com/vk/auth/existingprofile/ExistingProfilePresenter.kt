/*
 * Drives the existing-profile screens. It keeps the typed password, decides whether the login
 * button is locked, and starts a username/password login carrying the sign-up sid. attachView
 * pushes the login and password into the view once. Later password changes only refresh the lock
 * and hide the error, so the field is not rewritten while the user types. The not-my-account and
 * forgot-password actions pass the stored login on to the sign-up strategy and the restore router.
 */
package com.vk.auth.existingprofile

import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.states.VkAuthState
import com.vk.auth.common.R as VkAuthR

internal class ExistingProfilePresenter(data: VkExistingProfileScreenData) :
    BasePasswordAuthPresenter<ExistingProfileView>() {

    override fun getAuthScreen(): AuthStatSender.Screen = AuthStatSender.Screen.EXISTING_PROFILE

    private val login = data.login

    private val askPassword = data.askPassword

    private val authProfileInfo: VkAuthProfileInfo = data.authProfileInfo

    /**
     * Set from the view's text watcher, so it must not write back into the field.
     * updateViewState(false) skips fillLoginAndPassword for that reason.
     */
    var password: String = ""
        set(value) {
            field = value
            updateViewState(false)
        }

    override fun attachView(view: ExistingProfileView) {
        super.attachView(view)
        updateViewState(true)
    }

    private fun updateViewState(updatePassword: Boolean) {
        if (updatePassword) {
            view?.fillLoginAndPassword(login, password)
        }
        view?.hideIncorrectLoginError()
        // Locks only when a password is required and is empty. With askPassword true, "" locks and
        // "a" unlocks. With askPassword false, the button is never locked here.
        view?.setLoginButtonLocked(shouldLock = askPassword && password.isEmpty())
    }

    fun onLoginClick() {
        RegistrationFunnel.onOpenAccount()
        val state = VkAuthState.byUsernamePassword(
            username = login,
            password = password,
            sid = signUpData.signUpSid
        )
        // The meta info sent along is initialAuthMetaInfo with silentAuthSource set to BY_LOGIN.
        doAuth(
            state = state,
            authObserver = BasePasswordAuthPresenter.BasePasswordPresenterAuthObserver(),
            authMetaInfo = signUpData.initialAuthMetaInfo.copy(
                silentAuthSource = SilentAuthSource.BY_LOGIN
            )
        )
    }

    fun onNotMyAccountClick() {
        RegistrationFunnel.onNoUserAccountTap()
        // The stat event is sent only when a sign-up sid exists. The strategy call below runs
        // either way.
        signUpData.signUpSid?.let { sid ->
            statSender.onNotMyAccountClick(sid)
        }
        signUpStrategy.onNotMyAccountClickInternal(authProfileInfo, login, authActionsDelegate)
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError(getString(VkAuthR.string.vk_auth_incorrect_login_message))
    }

    override fun onForgetPasswordClick() {
        authRouter.openRestore(RestoreReason.ForgetPassword(login, signUpData.signUpSid))
    }
}
