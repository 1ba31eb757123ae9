/*
 * Reports phone-verification screen events to the registration funnel for a code-check presenter.
 * Each public event method goes through trackScreen, which first sets the screen's three fields
 * and then calls the given funnel function. The flow and factor fields come from the presenter
 * info. The type field comes from the last recorded code state and from whether the presenter is a
 * LibverifyPresenter. Building an instance already reports one proceed event from init.
 */
package com.vk.auth.verification.base

import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.verification.libverify.LibverifyPresenter
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak
import java.util.ArrayList

class VerificationStat(
        initialCodeState: CodeState,
        presenter: CheckContract.CheckPresenter<*>,
        info: CheckPresenterInfo
) {
    private val presenterInfo: CheckPresenterInfo = info
    private var codeState: CodeState = initialCodeState
    /**
     * Set once at construction, and only used to turn the SMS and call-reset states into their
     * libverify type names.
     */
    private val libverify = presenter is LibverifyPresenter

    init {
        trackScreen { RegistrationFunnel.onProceedToVerificationPhoneVerify() }
    }

    /**
     * Sign-up info maps to SIGN_UP only when its validation data says isSignUp; otherwise it falls
     * back to AUTH, as Auth does, while Validation maps to VALIDATION.
     */
    val verificationFlow: StatRegistrationField
        get() {
            return when (presenterInfo) {
                is CheckPresenterInfo.Auth -> VerificationStatFlow.AUTH
                is CheckPresenterInfo.Validation -> VerificationStatFlow.VALIDATION
                is CheckPresenterInfo.SignUp -> presenterInfo.validationData.run {
                    if (isSignUp()) {
                        VerificationStatFlow.SIGN_UP
                    } else {
                        VerificationStatFlow.AUTH
                    }
                }
            }
        }

    fun onContinueClick() = trackScreen { RegistrationFunnel.onVerificationContinueTap() }

    /**
     * IO errors, as judged by VkAuthErrorsUtils, are reported as a loading error; every other
     * result counts as an incorrect code.
     */
    fun onConfirmError(t: Throwable? = null) {
        if (VkAuthErrorsUtils.isIOError(t)) {
            trackScreen { RegistrationFunnel.onScreenLoadingError() }
        } else {
            trackScreen { RegistrationFunnel.onVerificationIncorrectCode() }
        }
    }

    fun onSuccessVerification() {
        trackScreen { RegistrationFunnel.onVerificationSuccess() }
        // Every flow except sign-up also reports a proceed-to-nowhere event after the success
        // event.
        if (presenterInfo !is CheckPresenterInfo.SignUp) {
            trackScreen { RegistrationFunnel.onProceedToNowhere() }
        }
    }

    fun onCodeStateUpdated(codeState: CodeState) {
        // NotReceive is ignored, so the type field keeps describing the last state in which a code
        // was expected.
        if (codeState !is CodeState.NotReceive) {
            this.codeState = codeState
        }
    }

    fun onSmsAlreadySent() = trackScreen { RegistrationFunnel.onVerificationSmsAlreadySent() }

    fun onSmsCodeDetected() = trackScreen { RegistrationFunnel.onSmsCodeDetected() }

    fun onInputCodeInteraction() = trackScreen { RegistrationFunnel.onInputCodeInteraction() }

    fun onResendTap(confirmAnotherWay: Boolean) {
        if (confirmAnotherWay) {
            trackScreen { RegistrationFunnel.onVerificationSendAnotherWayTap() }
        } else {
            trackScreen { RegistrationFunnel.onVerificationSendAgainTap() }
        }
    }

    fun onResendFail() = trackScreen { RegistrationFunnel.onResendSmsFailed() }

    fun onSelectAuthByPassword() = trackScreen { RegistrationFunnel.onSelectAuthByPassword() }

    /**
     * All three fields are rebuilt on every call, so a state passed to onCodeStateUpdated shows up
     * in the next event; the fields are set before function runs.
     */
    private fun trackScreen(function: () -> Unit) {
        RegistrationFunnelsTracker.setScreenFields(
                screen = SchemeStatSak.EventScreen.VERIFICATION_PHONE_VERIFY,
                registrationFiledItems = ArrayList<SchemeStatSak.RegistrationFieldItem>().apply {
                    add(verificationFlow.toRegistrationField())
                    // For example, SmsWait gives sms_libverify for a libverify presenter and sms
                    // for any other presenter, while CheckAccess always gives sms.
                    add(when (codeState) {
                        is CodeState.AppWait -> VerificationStatType.APP
                        is CodeState.CheckAccess -> VerificationStatType.SMS
                        is CodeState.EmailWait -> VerificationStatType.EMAIL
                        is CodeState.SmsWait -> {
                            if (libverify) {
                                VerificationStatType.SMS_LIBVERIFY
                            } else {
                                VerificationStatType.SMS
                            }
                        }
                        is CodeState.CallResetWait -> {
                            if (libverify) {
                                VerificationStatType.CALL_LIBVERIFY
                            } else {
                                VerificationStatType.CALL
                            }
                        }
                        else -> VerificationStatType.SMS // Кейс не обрабатывается. Устанавливаем для спецификации полей по умолчанию.
                    }.toRegistrationField())
                    // Only Auth presenters count as factor 2; sign-up and validation report factor
                    // 1.
                    add(when (presenterInfo) {
                        is CheckPresenterInfo.Auth -> VerificationStatFactor.SECOND
                        else -> VerificationStatFactor.FIRST
                    }.toRegistrationField())
                }
        )
        function()
    }
}
