/*
 * Drives phone validation once the user is logged in. It runs the server's check request, converts
 * the reply into a VkValidatePhoneInfo and branches on its subtype. Depending on the subtype it
 * requests an SMS code, opens the enter-phone screen, shows a confirmation dialog or signals
 * completion. Dialog button presses return through the on*Click and onCancel callbacks. Every
 * failure or refusal ends in validationErrorListener with a reason. Each subscription is added to
 * the caller-owned disposables, so disposing that container stops pending requests.
 */
package com.vk.auth.validation.internal

import android.content.Context

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthLib
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.isFloodError
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.validation.VkPhoneValidationErrorReason
import com.vk.auth.validation.VkValidatePhoneInfo
import com.vk.auth.validation.VkValidateRouterInfo
import com.vk.core.extensions.addTo
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.VKCLogger

import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PhoneValidationPresenter(
    private val router: VkExtraValidationRouter,
    private val disposables: CompositeDisposable,
    private val validationErrorListener: (VkPhoneValidationErrorReason) -> Unit
) : PhoneValidationContract.Presenter {

    /**
     * lateinit: attachView must run before a check with notifyUser true, and before any
     * ConfirmPhone result, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var view: PhoneValidationContract.View
    private val appContext: Context = AuthLibBridge.getAppContext()
    private val authModel = AuthLibBridge.getSignUpModel()

    override fun attachView(view: PhoneValidationContract.View) {
        this.view = view
    }

    override fun startPhoneValidation(isAuth: Boolean, appId: Long?, notifyUser: Boolean) {
        // A logged-out user gets LOGGED_OUT immediately and no request is sent.
        if (!superappAuth.isLoggedIn()) {
            validationErrorListener.invoke(VkPhoneValidationErrorReason.LOGGED_OUT)
            return
        }
        // notifyUser controls both the progress wrapper and whether errors reach the UI; when it
        // is false, failures go only to the listener.
        superappApi.auth.validatePhoneCheck(isAuth, appId)
            .let { if (notifyUser) view.wrapProgress(it) else it }
            .subscribe({
                VKCLogger.d("Phone validation check $it")
                val vkValidatePhoneInfo = VkValidatePhoneInfo.fromCheckResponse(it)
                handlePhoneCheckResult(vkValidatePhoneInfo, notifyUser)
            }, {
                VKCLogger.e(it)
                if (notifyUser) {
                    view.showError(VkAuthErrorsUtils.getDetailedError(appContext, it))
                }
                validationErrorListener.invoke(VkPhoneValidationErrorReason.API)
            })
            .addTo(disposables)
    }

    override fun handlePhoneCheckResult(result: VkValidatePhoneInfo, notifyUser: Boolean) {
        // Instant means the SMS is requested at once as mandatory, so a failure (other than flood)
        // reports API.
        if (result is VkValidatePhoneInfo.Instant) {
            validatePhone(result.phoneMask, result.sid, notifyUser, optional = false, isAuth = result.isAuth())
        } else if (result is VkValidatePhoneInfo.PhoneRequired) {
            router.openPhoneValidation(VkValidateRouterInfo.EnterPhone(result.sid, optional = false, isAuth = result.isAuth()))
        } else if (result is VkValidatePhoneInfo.ConfirmPhone) {
            // The negative button text matches onDeclineClick's branch: "later" for optional,
            // "logout" for mandatory.
            val message = appContext.getString(if (result.optional) R.string.vk_service_validation_confirmation_later else R.string.vk_service_validation_confirmation_logout)
            view.showValidationDialog(message, PhoneValidationContract.ValidationDialogMetaInfo(result.optional, result.sid, result.phoneMask, result.isAuth()))
        } else if (result is VkValidatePhoneInfo.Skip) {
            // Skip counts as success: every registered callback is told validation completed, and
            // the error listener is not invoked.
            AuthLib.forEachCallback { it.onPhoneValidationCompleted(VkPhoneValidationCompleteResult.Public(null)) }
        } else {
            // Any unrecognised subtype is treated as an API failure.
            validationErrorListener.invoke(VkPhoneValidationErrorReason.API)
        }
    }

    private fun validatePhone(phoneMask: String, sid: String, needWrapProgress: Boolean, optional: Boolean, isAuth: Boolean) {
        // When validating during auth, forceRemoveAccessToken is set from isAuth.
        authModel.validatePhone(sid, null, voice = false, libverifySupport = false, forceRemoveAccessToken = isAuth)
            .let { if (needWrapProgress) view.wrapProgress(it) else it }
            .subscribe({
                // The new sid and the response from the request are passed on, rather than the
                // incoming sid.
                router.openPhoneValidation(VkValidateRouterInfo.EnterSmsCode(it.sid, optional, isAuth, it, phoneMask))
            }, {
                VKCLogger.e(it)
                var openSmsCodeScreen = false
                // A flood error still opens the SMS code screen, using the original sid and no
                // response. It is then counted as handled, so no error is reported.
                if (it is VKApiExecutionException && it.isFloodError) {
                    router.openPhoneValidation(VkValidateRouterInfo.EnterSmsCode(sid, optional, isAuth, null, phoneMask))
                    openSmsCodeScreen = true
                } else if (needWrapProgress) {
                    view.showError(VkAuthErrorsUtils.getDetailedError(appContext, it))
                }

                // For example, an Instant check with a network error and notifyUser false shows
                // nothing and reports API. The same error after a dialog confirmation (optional
                // true) reports nothing.
                if (!optional && !openSmsCodeScreen) {
                    validationErrorListener.invoke(VkPhoneValidationErrorReason.API)
                }
            })
            .addTo(disposables)
    }

    override fun onCancel(metaInfo: PhoneValidationContract.ValidationDialogMetaInfo) {
        // Always reports CANCEL, whatever the metaInfo says.
        validationErrorListener.invoke(VkPhoneValidationErrorReason.CANCEL)
    }

    override fun onChangePhoneClick(metaInfo: PhoneValidationContract.ValidationDialogMetaInfo) {
        // The enter-phone screen is opened as optional even when the dialog was mandatory.
        router.openPhoneValidation(VkValidateRouterInfo.EnterPhone(metaInfo.sid, optional = true, metaInfo.isAuth))
    }

    override fun onConfirmClick(metaInfo: PhoneValidationContract.ValidationDialogMetaInfo) {
        // Confirming always shows progress and errors. Because optional is true, a failure leaves
        // the listener uncalled.
        validatePhone(metaInfo.phoneMask, metaInfo.sid, needWrapProgress = true, optional = true, metaInfo.isAuth)
    }

    override fun onDeclineClick(metaInfo: PhoneValidationContract.ValidationDialogMetaInfo) {
        if (metaInfo.optional) {
            validationErrorListener.invoke(VkPhoneValidationErrorReason.LATER)
        } else {
            // A mandatory dialog that is declined logs out first, then reports LOGOUT.
            superappAuth.logout(LogoutReason.PHONE_VALIDATION_DECLINED)
            validationErrorListener.invoke(VkPhoneValidationErrorReason.LOGOUT)
        }
    }
}
