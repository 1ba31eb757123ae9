/*
 * Runs the phone-entry step of the auth flows. It holds the chosen country and the local number,
 * restores them from saved state, and checks the full number through authModel. It then routes to
 * the next screen according to which EnterPhonePresenterInfo variant it was built with. attachView
 * wires the view: it shows the stored values, may open the system phone selector once, and
 * subscribes to country-bus events and to text changes. A picked number arrives through
 * onActivityResult and then onPhoneSelected, which splits it and can start validation at once. The
 * continue button goes through onPhoneEnterCompleted, which hands off to the success or failure
 * handler.
 */
package com.vk.auth.enterphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.enterphone.choosecountry.chooseCountryBus
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SupportReason
import com.vk.auth.main.VkPhoneSelectorManager
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.utils.isFloodError
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.toUri
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.collectInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.utils.VKCLogger

import io.reactivex.rxjava3.core.Observable

/**
 * presenterInfo picks the flow branch for validation flags and routing, and carries the sid. A
 * null phoneSelectorManager means the selector is never offered and picked results are ignored.
 * savedState is null on a fresh start.
 */
internal class EnterPhonePresenter(
    private val presenterInfo: EnterPhonePresenterInfo,
    private val phoneSelectorManager: VkPhoneSelectorManager?,
    savedState: Bundle?,
) : BaseAuthPresenter<EnterPhoneContract.View>(), EnterPhoneContract.Presenter, TermsPresenter {

    companion object {
        /**
         * onActivityResult claims every result with this code, including cancelled ones, so it
         * must not collide with other request codes used by the host.
         */
        @VisibleForTesting
        internal const val REQUEST_CODE_PHONE_PICK = 18375
    }

    override var termsAreConfirmed = true

    /**
     * Keeps the selector from reopening when the view detaches and re-attaches. It is not written
     * to the saved Bundle, so a recreated presenter with an empty number will offer the selector
     * again.
     */
    private var phoneSelectorShown = false

    /**
     * Both fields are always set in init. They are kept in step with the view's text field and
     * written back in onSaveState.
     */
    private var chosenCountry: Country
    private var phoneWithoutCode: String

    /**
     * The default "restore" action that onValidatePhoneFail passes for error 1004. Validate flows
     * open support with their isAuth flag. Every other flow opens account restore for the same
     * phone.
     */
    private val onRestoreClick: (String?) -> Unit = restore@{ phone ->
        if (presenterInfo is EnterPhonePresenterInfo.Validate) {
            authRouter.openSupport(SupportReason.AlreadyUsedPhone(isAuth = presenterInfo.isAuth, phone = phone))
            return@restore
        }
        authRouter.openRestore(RestoreReason.AlreadyUsedPhone(phone = phone))
    }

    /**
     * Precedence is saved state, then sign-up prefill, then a fallback. The country falls back to
     * signUpModel's prediction and the phone to an empty string. An empty phone is what lets
     * attachView show the selector.
     */
    init {
        val signUp = presenterInfo as? EnterPhonePresenterInfo.SignUp
        chosenCountry = savedState?.getParcelable("VkAuthLib_chosenCountry")
            ?: signUp?.preFillCountry ?: signUpModel.predictCountry()
        phoneWithoutCode = savedState?.getString("VkAuthLib_phoneWithoutCode")
            ?: signUp?.preFillPhoneWithoutCode ?: ""
    }

    /**
     * Country changes from the chooser bus and from a picked phone both go through here, so the
     * funnel event and the view update stay together.
     */
    private fun selectCountry(country: Country) {
        chosenCountry = country
        RegistrationFunnel.onSelectCountryDone(country.id.toString())
        view?.showCountry(country)
    }

    /**
     * Returns the phone only when it meets authModel.phoneMinLength, and locks the button
     * otherwise. For example, with a minimum of 5, "1234" locks the button and returns null, so
     * onContinueClick stops.
     */
    private fun updateContinueButtonState(): String? {
        val phone = phoneWithoutCode
        val isPhoneCorrect = phone.length >= authModel.phoneMinLength
        view?.lockContinueButton(!isPhoneCorrect)
        return if (!isPhoneCorrect) {
            null
        } else {
            phone
        }
    }

    /**
     * Runs on each attach to decide whether choosing is worthwhile. The chooser is enabled only
     * for more than one country. On a load failure it stays enabled, so the user can still retry
     * through the progress path.
     */
    private fun loadCountriesSilently() {
        authModel.loadCountries()
            .subscribe(
                {
                    view?.setChooseCountryEnable(it.size > 1)
                },
                {
                    VKCLogger.e(it)
                    view?.setChooseCountryEnable(true)
                }
            )
            .disposeOnDestroy()
    }

    /**
     * The user-triggered load: it opens the chooser with the list, or shows a detailed error.
     * Either way the subscription lives until destroy.
     */
    private fun loadCountriesWithProgress() {
        authModel.loadCountries()
            .withProgress(false)
            .subscribe(
                {
                    view?.showCountryChooser(it)
                },
                {
                    VKCLogger.e(it)
                    view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, it))
                }
            )
            .disposeOnDestroy()
    }

    /**
     * Subscriptions here are disposed on detach, so repeated attaches do not stack listeners. The
     * text observer is the only place typed input reaches phoneWithoutCode. It also clears any
     * stale incorrect-phone error.
     */
    override fun attachView(view: EnterPhoneContract.View) {
        super.attachView(view)
        view.showCountry(chosenCountry)
        if (!phoneSelectorShown && phoneWithoutCode.isEmpty()) {
            phoneSelectorManager?.showPhoneSelector(REQUEST_CODE_PHONE_PICK, ::onPhoneSelected)
            phoneSelectorShown = true
        }

        view.showPhoneWithoutCode(phoneWithoutCode)
        chooseCountryBus.events
            .subscribe {
                selectCountry(it)
            }
            .disposeOnDetach()
        view.observePhoneWithoutCode()
            .subscribe {
                phoneWithoutCode = it.text().toString()
                updateContinueButtonState()
                view.hideIncorrectPhoneError()
            }
            .disposeOnDetach()
        view.showPhoneKeyboard()
        loadCountriesSilently()
    }

    /**
     * Returns true for the picker code even when the result is cancelled or has no data, so
     * callers treat it as handled. Other codes fall through to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == REQUEST_CODE_PHONE_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                phoneSelectorManager?.extractPhoneFromActivityResult(data)?.let { phone ->
                    onPhoneSelected(phone)
                }
            }
            return true
        }
        return super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onChooseCountryClick() {
        RegistrationFunnel.onSelectCountry()
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.CHOOSE_COUNTRY_BUTTON)
        loadCountriesWithProgress()
    }

    /**
     * Re-checks the length instead of trusting the button's lock state, since the button may be
     * tapped before the lock updates.
     */
    override fun onContinueClick() {
        val phone = updateContinueButtonState() ?: return
        onPhoneEnterCompleted(chosenCountry, phone)
    }

    /**
     * The first button runs onRestoreClick with the phone, and the second runs onOkClick. The
     * dialog can be dismissed only when onOkClick is null. Funnel events for the busy number fire
     * only in Validate flows.
     */
    override fun onPhoneAlreadyUsed(
        phone: String?,
        onOkClick: (() -> Unit)?,
        onRestoreClick: (String?) -> Unit,
        message: String
    ) {
        val isValidate = presenterInfo is EnterPhonePresenterInfo.Validate
        if (isValidate) {
            RegistrationFunnel.onProceedToVerificationBusyNumber()
        }
        view?.showDialog(
            title = getString(com.vk.auth.common.R.string.vk_auth_error),
            message = message,
            buttonText = getString(com.vk.auth.common.R.string.vk_auth_sign_up_btn_restore),
            buttonAction = { onRestoreClick(phone) },
            secondButtonText = getString(com.vk.auth.common.R.string.vk_ok),
            secondButtonAction = onOkClick,
            cancelable = onOkClick == null,
            cancelAction = {
                if (isValidate) {
                    RegistrationFunnel.onReturnFromVerificationBusyNumber()
                }
            }
        )
    }

    /**
     * Example: phoneCode 7 and "9001234567" give "+79001234567". Libverify is never requested for
     * Validate flows. The auth flag is true except for a Validate flow whose isAuth is false.
     */
    @VisibleForTesting
    internal fun onPhoneEnterCompleted(chosenCountry: Country, phoneWithoutCode: String) {
        view?.hideIncorrectPhoneError()

        val phone = "+${chosenCountry.phoneCode}${phoneWithoutCode}"
        val libverify = presenterInfo !is EnterPhonePresenterInfo.Validate && authModel.libverifyInfo.useLibverify
        val auth = presenterInfo !is EnterPhonePresenterInfo.Validate || presenterInfo.isAuth
        val oldSid = presenterInfo.sid

        authModel.validatePhone(oldSid, phone, false, libverify, auth, signUpData.forcePhoneValidation)
            .onErrorResumeNext {
                if (it is VKApiExecutionException && it.isFloodError() && oldSid != null) {
                    Observable.just(
                        VkAuthValidatePhoneResult(
                            oldSid,
                            libverify,
                            VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_SMS,
                            VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_SMS,
                            CodeState.DEFAULT_DELAY,
                            null,
                            0,
                            null
                        )
                    )
                } else {
                    Observable.error(it)
                }
            }
            .withProgress()
            .subscribe(
                {
                    onValidatePhoneSuccess(chosenCountry, phone, it)
                },
                {
                    onValidatePhoneFail(chosenCountry, phone, phoneWithoutCode, it)
                }
            )
            .disposeOnDestroy()
    }

    /**
     * Loads the country list to split the picked number. If no country matches, only the local
     * part is shown and nothing is submitted. Validation starts automatically only when both a
     * country and a non-empty local part are found.
     */
    @VisibleForTesting
    internal fun onPhoneSelected(phone: String) {
        authModel.loadCountries()
            .withProgress(false)
            .subscribe(
                { countries ->
                    val (country, phoneWithoutCode) = VkPhoneFormatUtils.extractPhone(countries, phone)
                    if (country != null) {
                        selectCountry(country)
                    }

                    this.phoneWithoutCode = phoneWithoutCode
                    view?.showPhoneWithoutCode(phoneWithoutCode)

                    if (country != null && phoneWithoutCode.isNotEmpty()) {
                        onPhoneEnterCompleted(country, phoneWithoutCode)
                    }
                },
                { VKCLogger.e(it) }
            )
            .disposeOnDestroy()
    }

    override fun onPrivacyLinkCLick() {
        superappLinksBridge.openTermsUri(
            context = appContext,
            link = authModel.getPrivacyLink(chosenCountry.isoCode).toUri()
        )
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.PRIVACY_LINK)
    }

    /**
     * The keys must match the ones read in init, or the restored state is lost.
     */
    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putParcelable("VkAuthLib_chosenCountry", chosenCountry)
        outState.putString("VkAuthLib_phoneWithoutCode", phoneWithoutCode)
    }

    override fun onTermsLinkClick() {
        superappLinksBridge.openTermsUri(
            context = appContext,
            link = authModel.getTermsLink(chosenCountry.isoCode).toUri()
        )
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.TERMS_LINK)
    }

    /**
     * Funnel reporting happens only in SignUp flows. It separates API errors by code from non-API
     * failures, which are counted as loading errors.
     */
    @VisibleForTesting
    internal fun onValidatePhoneFail(
        country: Country,
        phone: String,
        phoneWithoutCode: String,
        t: Throwable
    ) {
        statSender.onValidatePhoneError(t)
        statSender.onScreenFail(authScreen, t)

        val exception = t as? VKApiExecutionException
        val errorCode = exception?.code

        if (presenterInfo is EnterPhonePresenterInfo.SignUp) {
            RegistrationFunnel.onSendSmsFailed()

            if (exception != null) {
                when (errorCode) {
                    1000 -> RegistrationFunnel.onIncorrectPhone(
                        listOf(
                            TrackingElement.Registration.PHONE_NUMBER to {
                                country.id.toString()
                            },
                            TrackingElement.Registration.SELECT_COUNTRY_NAME to {
                                phoneWithoutCode
                            }
                        ).collectInfo()
                    )
                    1004 -> RegistrationFunnel.onExistingPhoneNumber()
                    else -> RegistrationFunnel.onCommonServerError()
                }
            } else {
                RegistrationFunnel.onScreenLoadingError()
            }
        }

        // The UI is chosen by code for every flow. 1004 opens the already-used dialog with no OK
        // action, so that dialog is cancelable. 1000 shows the inline phone error. Anything else
        // shows the detailed error.
        val error = VkAuthErrorsUtils.getDetailedError(appContext, t)
        if (exception?.code == 1004) {
            onPhoneAlreadyUsed(phone, null, onRestoreClick, error.text)
        } else if (exception?.code == 1000) {
            view?.showIncorrectPhoneError()
        } else {
            view?.showError(error)
        }
    }

    /**
     * Reports a funnel event when the country differs from the predicted one, then routes by flow.
     * Auth flows go to the libverify check or the base code check, depending on
     * result.libverifySupport. SignUp hands off to signUpStrategy. Validate opens the service SMS
     * confirmation.
     */
    @VisibleForTesting
    internal fun onValidatePhoneSuccess(country: Country, phone: String, result: VkAuthValidatePhoneResult) {
        if (country != signUpModel.predictCountry()) {
            RegistrationFunnel.onProceedOtherCountryCode(country.id.toString())
        }

        statSender.onValidatePhoneSuccess()
        statSender.onScreenSuccess(authScreen)

        val phoneFormatted = VkPhoneFormatUtils.formatPhone(appContext, phone)
        // Rebinding presenterInfo to a local value lets the when branches smart-cast it and read
        // authState and isAuth.
        when (val presenterInfo = presenterInfo) {
            is EnterPhonePresenterInfo.Auth -> if (result.libverifySupport) {
                authRouter.openLibVerifyCheck(
                    LibverifyScreenData.Auth(
                        phone = phone,
                        sid = result.sid,
                        externalId = result.externalId,
                        authState = presenterInfo.authState,
                        phoneFormatted = phoneFormatted,
                    )
                )
            } else {
                // Here the formatted phone is passed as phone, while the libverify branch gets the
                // raw phone plus a separate formatted one.
                authRouter.openBaseCheck(
                    authState = presenterInfo.authState,
                    phone = phoneFormatted,
                    sid = result.sid,
                    validationType = ValidatePhoneUtils.getCodeState(result),
                    requestPhoneScreen = false,
                    codeLength = result.codeLength
                )
            }
            is EnterPhonePresenterInfo.SignUp -> {
                signUpStrategy.onPhoneEnteredInternal(
                    countryInfo = country,
                    fullPhone = phone,
                    validatePhone = result
                )
            }
            is EnterPhonePresenterInfo.Validate -> {
                authRouter.openServiceValidationSmsConfirm(
                    phone = phone,
                    phoneFormatted = phoneFormatted,
                    sid = result.sid,
                    isAuth = presenterInfo.isAuth,
                    codeState = ValidatePhoneUtils.getCodeState(result)
                )
            }
        }
    }
}
