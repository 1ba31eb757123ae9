/*
 * Routes each auth entry point to its screen through authConfig.router, logging every step.
 * Several flows first store their auth meta info in authConfig.dataHolder. The first screen
 * depends on whether saved users exist. When a users store is present, users are loaded on the IO
 * scheduler and handled on the main thread. Without a store, the landing opens synchronously.
 * Additional sign-up goes to authConfig.strategy instead of the router. The class is open, and its
 * activity, config and TAG are protected and visible to subclasses.
 */
package com.vk.auth

import android.annotation.SuppressLint

import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.validation.VkBanRouterInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.auth.validation.VkValidateRouterInfo
import com.vk.core.extensions.subscribeSuccess
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.core.utils.VKCLogger

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal open class AuthScreenOpenerDelegate(
    protected val activity: DefaultAuthActivity,
    protected val authConfig: AuthConfig
) : ScreenOpenerDelegate {

    /**
     * Picks the landing or the exchange-login screen, then opens login-password on top when
     * openEnterLoginPassword is set; the subscription result is not kept, hence the CheckResult
     * suppression.
     */
    @SuppressLint("CheckResult")
    override fun openDefaultFirstScreen(openEnterLoginPassword: Boolean, useOldLoginFlow: Boolean) {
        val router = authConfig.router
        val usersStore = AuthLibBridge.usersStore
        val authStatSender = AuthLibBridge.authStatSender

        // Each branch logs, reports the start to RegistrationFunnel and the optional stat sender,
        // then navigates.
        val onUsersEmpty = {
            VKCLogger.d("$TAG open landing")
            RegistrationFunnel.onStartWithLanding()
            authStatSender?.onStartWithLanding()
            router.openEnterLogin(true)
        }

        val onUsersExist = {
            VKCLogger.d("$TAG open exchange users")
            RegistrationFunnel.onStartWithProceedAs()
            authStatSender?.onStartWithProceedAs()
            router.openExchangeLogin()
        }

        if (usersStore != null) {
            // Loading runs on the IO scheduler, and the result arrives on the main thread where
            // the router calls run.
            usersStore.loadUsersAsync(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeSuccess { users ->
                    if (activity.isFinishing || activity.isDestroyed) {
                        // The load can finish after the activity is closing or destroyed; then all
                        // navigation is skipped, including the login-password screen.
                        return@subscribeSuccess
                    }
                    // A null list counts as empty and leads to the landing.
                    if (users.isNullOrEmpty()) {
                        onUsersEmpty()
                    } else {
                        onUsersExist()
                    }
                    if (openEnterLoginPassword) {
                        router.openEnterLoginPassword(true)
                    }
                }
        } else {
            // With no users store, the code behaves as if no users were saved.
            onUsersEmpty()
            if (openEnterLoginPassword) {
                router.openEnterLoginPassword(true)
            }
        }
    }

    override fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo) {
        VKCLogger.d("$TAG open validate phone, libverify=${validatePhoneData.libverifyScreenData != null}, meta=${validatePhoneData.authMetaInfo}")
        // Written before routing and overwrites any earlier meta info in dataHolder.
        authConfig.dataHolder.initialAuthMetaInfo = validatePhoneData.authMetaInfo
        authConfig.router.run {
            // Libverify data takes precedence when present; otherwise the SMS confirm screen gets
            // signUpValidationData.
            validatePhoneData.libverifyScreenData?.let {
                openLibverifyConfirmNumber(it)
            } ?: openSmsConfirmNumber(validatePhoneData.signUpValidationData)
        }
    }

    override fun openExtendToken(extendTokenData: VkExtendTokenData) {
        VKCLogger.d("$TAG open extendToken, $extendTokenData")
        when (extendTokenData) {
            // Login-password re-entry opens directly, while sign-up first sets
            // forcePhoneValidation and then opens phone entry.
            VkExtendTokenData.EnterByLoginPassword -> authConfig.router.openEnterLoginPassword(true)
            VkExtendTokenData.SignUp -> {
                authConfig.dataHolder.forcePhoneValidation = true
                authConfig.router.openEnterPhone()
            }
        }
    }

    override fun openEnterEmail(emailRequiredData: VkEmailRequiredData) {
        VKCLogger.d("$TAG open email required, domains=${emailRequiredData.domains.joinToString()}, domain=${emailRequiredData.domain}, username=${emailRequiredData.username}, ads=${emailRequiredData.adsAcceptance}")
        // As in the other data-bearing flows, meta info is stored before the email screen opens.
        authConfig.dataHolder.initialAuthMetaInfo = emailRequiredData.authMetaInfo
        authConfig.router.openEnterEmail(emailRequiredData)
    }

    override fun openDeactivatedUserPage(passportData: VkPassportRouterInfo) {
        VKCLogger.d("$TAG open passport")
        authConfig.dataHolder.initialAuthMetaInfo = passportData.authMetaInfo
        // Passes the passport's access token and credentials unchanged to the router.
        authConfig.router.openPassport(passportData.accessToken, passportData.credentials)
    }

    override fun openBannedUserPage(banData: VkBanRouterInfo) {
        VKCLogger.d("$TAG open banned page")
        authConfig.dataHolder.initialAuthMetaInfo = banData.authMetaInfo
        authConfig.router.openBanScreen(banData.banInfo)
    }

    override fun openValidationScreen(validationData: VkValidateRouterInfo) {
        VKCLogger.d("$TAG open validation, $validationData")
        authConfig.router.run {
            // EnterPhone opens service phone entry; EnterSmsCode opens SMS confirm with a null
            // first argument and a code state that ValidatePhoneUtils derives from the
            // validate-phone result.
            when (validationData) {
                is VkValidateRouterInfo.EnterPhone -> openServiceValidationEnterPhone(validationData.sid, validationData.isAuth)
                is VkValidateRouterInfo.EnterSmsCode -> openServiceValidationSmsConfirm(
                    null,
                    validationData.phoneMask,
                    validationData.sid,
                    validationData.isAuth,
                    ValidatePhoneUtils.getCodeState(validationData.validatePhoneResult)
                )
            }
        }
    }

    override fun openValidateEmail(validateEmailData: SignUpValidationScreenData.Email) {
        VKCLogger.d("$TAG open validate email")
        authConfig.router.openConfirmEmail(validateEmailData)
    }

    /**
     * Forwards the confirmation code unchanged.
     */
    override fun openLoginConfirmation(loginConfirmationCode: Int) {
        VKCLogger.d("$TAG open login confirmation")
        authConfig.router.openLoginConfirmation(loginConfirmationCode)
    }

    override fun openAdditionalSignUp(additionalSignUpData: VkAdditionalSignUpData) {
        VKCLogger.d("$TAG open additional sign up, ${additionalSignUpData.signUpFields}")
        authConfig.dataHolder.initialAuthMetaInfo = additionalSignUpData.authMetaInfo
        // Sign-up is handed to the strategy, not the router, with VkAuthActionsDelegate.DUMMY as
        // the actions listener.
        authConfig.strategy.onNeedSignUpOnAuth(
            signUpFields = additionalSignUpData.signUpFields,
            sid = additionalSignUpData.sid,
            signUpIncompleteFieldsModel = additionalSignUpData.signUpIncompleteFieldsModel,
            actionsListener = VkAuthActionsDelegate.DUMMY,
            isForceSignUp = additionalSignUpData.isForceSignUp
        )
    }

    /**
     * satToken may be null and is forwarded as is.
     */
    override fun openAccessValidate(satToken: String?) {
        VKCLogger.d("$TAG open validate access")
        authConfig.router.openAccessValidate(satToken)
    }

    companion object {

        /**
         * Prefix for the log lines of this class and its subclasses.
         */
        @JvmStatic
        protected val TAG = "[AuthScreenOpenerDelegate]"
    }
}
