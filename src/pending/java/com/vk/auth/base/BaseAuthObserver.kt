/*
 * Turns each authentication outcome into a UI or navigation action: the sign-up strategy, the
 * router, stored credentials and users, stats, or a message or toast on the view. The view, router
 * and sign-up strategy come from provider lambdas that run on every use, so each event reaches
 * whichever instance is current at that moment. A successful result goes first to the parent
 * observer and then to every callback registered in AuthLib. The disposables container is handed
 * to the need-validation handler, so its subscriptions share that container's lifetime.
 */
package com.vk.auth.base

import android.content.Context
import androidx.annotation.StringRes
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.handlers.NeedValidationHandler
import com.vk.auth.handlers.PhoneValidationRequiredHandler
import com.vk.auth.handlers.VkInstallConfirmationRequiredHandler
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class BaseAuthObserver(
    context: Context,
    private val authViewProvider: () -> AuthView?,
    private val signUpStrategyProvider: () -> SignUpStrategy,
    private val authActionsDelegate: VkAuthActionsDelegate,
    private val authRouterProvider: () -> AuthRouter,
    private val authMetaInfo: VkAuthMetaInfo,
    private val disposables: CompositeDisposable = CompositeDisposable()
) : SimpleAuthObserver() {

    private val appContext = context.applicationContext

    /**
     * Errors from this handler are sent to whatever view the provider returns when the error
     * happens, not to the view present at construction.
     */
    private val needValidationHandler = NeedValidationHandler(context, authMetaInfo, { getView()?.showError(it) })

    /**
     * A getter, not a stored value: every use calls the provider again and can get a different
     * router.
     */
    private val router get() = authRouterProvider()

    private fun getResString(@StringRes resId: Int): String = appContext.getString(resId)

    private fun getView(): AuthView? = authViewProvider()

    override fun onNext(authResult: AuthResult) {
        super.onNext(authResult)
        // Runs after the parent's handling, so AuthLib callbacks see the result only once the base
        // observer has processed it.
        AuthLib.forEachCallback { it.onAuth(authResult) }
    }

    override fun onNeedSignUp(
        signUpFields: List<SignUpField>,
        sid: String,
        signUpIncompleteFieldsModel: SignUpIncompleteFieldsModel?,
        isForceSignUp: Boolean
    ) {
        signUpStrategyProvider().onNeedSignUpOnAuth(signUpFields, sid, signUpIncompleteFieldsModel, authActionsDelegate, isForceSignUp)
    }

    override fun onEmailSignUpRequired(exception: AuthExceptions.EmailSignUpRequiredException) {
        // The email-ads acceptance flag is read from the shared sign-up model at the moment of the
        // event.
        val sendEmail = AuthLibBridge.signUpModel.emailAdsAcceptance
        router.openEnterEmail(VkEmailRequiredData.fromException(exception, sendEmail, authMetaInfo))
    }

    override fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) {
        needValidationHandler.handleNeedValidationError(answer, authState, disposables)
    }

    override fun onExchangeSilentTokenError(message: String?) {
        // Falls back to a generic toast when there is no message or no view to show it
        if (message != null && getView()?.showErrorMessage(message) != null)
            return

        getView()?.showErrorToast(getResString(R.string.vk_auth_error))
    }

    /**
     * Hook for one-time-code errors ("wrong_otp", "otp_format_is_incorrect"); subclasses can
     * override it to show the error inline instead of as a view message.
     */
    protected open fun onIncorrectCode(errorMsg: String) {
        getView()?.showErrorMessage(errorMsg)
    }

    override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        // Removes the stored user matching the answer's userId before showing the invalid-session
        // message; nothing is removed when no user store is set.
        AuthLibBridge.usersStore?.delete(appContext, authAnswer.userId)
        getView()?.showErrorMessage(getResString(R.string.vk_auth_sign_up_invalid_session))
    }

    override fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer) {
        // Only this error type opens the restore flow, using the answer's restore request id and
        // hash; every other invalid request is handled as incorrect login data.
        if (answer.errorType == "cancel_by_owner_needed") {
            val reason = RestoreReason.CancelByOwner(answer.restoreRequestId, answer.restoreHash)
            router.openRestore(reason)
        } else {
            onIncorrectLoginData(authState, answer)
        }
    }

    override fun onUserDeactivated(accessToken: String, authCredentials: VkAuthCredentials?) {
        router.openPassport(accessToken, authCredentials)
    }

    override fun onBan(banInfo: BanInfo) {
        router.openBanScreen(banInfo)
    }

    override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
        // Deletes the attempt's credentials for every error type, before any message is chosen; it
        // is skipped if the state carries no credentials or no credentials manager is set.
        authState.authCredentials?.let { AuthLibBridge.credentialsManager?.delete(it) }

        val customError = when (answer.errorType) {
            "facebook_email_used", "facebook_email_already_registered" -> getResString(R.string.vk_auth_external_email_used)
            "wrong_otp", "otp_format_is_incorrect" -> getResString(R.string.vk_auth_wrong_code)
            else -> null
        }
        // Fallback order is mapped string, then a non-blank server description, then a generic
        // network error. For example, "wrong_otp" gives the wrong-code string, while an unknown
        // type with description "  " gives the network-error string.
        val errorDescription = customError ?: answer.errorDescription.takeIf { it.isNotBlank() } ?: getResString(R.string.vk_auth_log_in_network_error)

        if (answer.errorType == "otp_format_is_incorrect" || answer.errorType == "wrong_otp") {
            onIncorrectCode(errorDescription)
        } else if (answer.errorType == "facebook_email_used" || answer.errorType == "facebook_email_already_registered") {
            getView()?.showDialog(
                getResString(R.string.vk_auth_error),
                errorDescription,
                getResString(R.string.vk_ok),
                { router.openEnterLoginPassword(true, answer.email ?: "") },
                cancelable = true
            )
        } else {
            getView()?.showErrorMessage(errorDescription)
        }
    }

    override fun onNetworkError(e: Throwable) {
        getView()?.showErrorToast(getResString(R.string.vk_auth_load_network_error))
    }

    override fun onPhoneValidationRequired(exception: AuthExceptions.PhoneValidationRequiredException) {
        // A new handler is built for each event on the router's current activity; it runs auth
        // through the actions delegate, and its silent-token callback does nothing.
        PhoneValidationRequiredHandler(router.activity(), authActionsDelegate::runAuth).onPhoneValidationRequired(
            exception = exception,
            authMetaInfo = authMetaInfo,
            onExchangeSilenceToken = {}
        )
    }

    override fun onInstallConfirmationRequired(exception: AuthExceptions.InstallConfirmationRequiredException) {
        val activity = router.activity()
        // Declining finishes the same activity the handler was built with; success needs no
        // further action here.
        VkInstallConfirmationRequiredHandler(activity).onInstallConfirmationRequired(exception, authMetaInfo, onSuccess = {},
            onDecline = { activity.finish() })
    }

    /**
     * Reports stats as a side effect and passes the stream through unchanged; when no stat sender
     * is set, no report is made. Libverify use follows the sign-up model's current setting.
     */
    protected open fun validatePhone(sid: String): Observable<VkAuthValidatePhoneResult> {
        val signUpModel = AuthLibBridge.signUpModel
        val sender = AuthLibBridge.authStatSender
        return signUpModel.validatePhone(
                sid, null, false,
                libverifySupport = signUpModel.libverifyInfo.useLibverify
            )
            .doOnNext { sendValidatePhoneSuccess(sender, it) }
            .doOnError { sendValidatePhoneError(sender, it) }
    }

    companion object {

        private fun sendValidatePhoneSuccess(sender: AuthStatSender?, result: VkAuthValidatePhoneResult) {
            sender?.onValidatePhoneSuccess()
        }

        private fun sendValidatePhoneError(sender: AuthStatSender?, e: Throwable) {
            sender?.onValidatePhoneError(e)
        }

    }

}
