/*
 * Drives a password prompt that covers four flows: extending a partial token, extending a silent
 * token, logging in with login and password, and logging in for migration. setAskPasswordData
 * stores the flow's data and fills the user header, then onPasswordEntered uses the same data to
 * choose which request to send. Each Rx subscription goes into compositeDisposable, so onDetach
 * cancels every request still running. The outcome is kept in lastEvent, and onDetach reports it
 * to RegistrationFunnel and publishes it through askPasswordBus. setAskPasswordData must run
 * before onPasswordEntered or onDetach, because askPasswordData is lateinit.
 */
package com.vk.auth.ui.password.askpassword

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.client.R
import com.vk.auth.handlers.NeedValidationHandler
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * handleLoginError walks context's baseContext chain to find an Activity and a FragmentActivity,
 * so context must wrap one when a login error occurs, or the `!!` throws a NullPointerException.
 */
class VkAskPasswordPresenter(
    private val context: Context,
    private val view: VkAskPasswordContract.View,
    private val router: VkAskPasswordContract.Router
): VkAskPasswordContract.Presenter {

    /**
     * Reading this before setAskPasswordData throws UninitializedPropertyAccessException, and
     * onDetach always reads it.
     */
    private lateinit var askPasswordData: VkAskPasswordData
    /**
     * Only the validation handler's cancelDialogsOnStartAuth sets this to false, and then onDetach
     * skips router.finish.
     */
    private var shouldFinishOnDetach = true
    /**
     * Disposed once in onDetach, which cancels every request added here, including those added by
     * NeedValidationHandler.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Starts as cancelled, so closing the screen without a successful result reports cancellation.
     */
    private var lastEvent: AskPasswordEvent = ValidationCancelled

    /**
     * Registered in onAttach and removed in onDetach. Any auth completed through VkClientAuthLib
     * while attached is recorded as ValidationNewUser, stamped with the current time in
     * milliseconds, and closes the screen.
     */
    private val authCallback = object : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            lastEvent = ValidationNewUser(authResult.uid, authResult.accessToken, authResult.expiresIn, System.currentTimeMillis())
            router.finish()
        }
    }

    override fun onAttach() {
        VkClientAuthLib.addAuthCallback(authCallback)
    }

    override fun onDetach() {
        // Picks the funnel event from the data type and the final event. Pairs not listed send
        // nothing. For example, VkExtendPartialTokenData with ValidationDone reports
        // onProceedFromPartialSilentExpandPassword, while VkExtendSilentTokenData with
        // ValidationDone, or migration data, reports nothing.
        if (askPasswordData is VkExtendPartialTokenData) {
            when (lastEvent) {
                is ValidationCancelled -> RegistrationFunnel.onReturnFromPartialExpandEnterPassword()
                is ValidationDone, is ValidationNewUser -> RegistrationFunnel.onProceedFromPartialSilentExpandPassword()
            }
        } else if (askPasswordData is VkExtendSilentTokenData) {
            when (lastEvent) {
                is ValidationCancelled -> RegistrationFunnel.onReturnFromPartialSilentExpandPassword()
                is ValidationNewSilent -> RegistrationFunnel.onProceedFromPartialSilentExpandPassword()
            }
        } else if (askPasswordData is VkAskPasswordSATLoginData) {
            when (lastEvent) {
                is ValidationCancelled -> RegistrationFunnel.onReturnFromRegistrationSatPassword()
                is ValidationNewUser -> RegistrationFunnel.onProceedFromRegistrationSatPassword()
            }
        } else if (askPasswordData is VkAskPasswordEmailLoginData) {
            when (lastEvent) {
                is ValidationCancelled -> RegistrationFunnel.onReturnFromRegistrationEmailPassword()
                is ValidationNewUser -> RegistrationFunnel.onProceedFromRegistrationEmailPassword()
            }
        }
        // Requests are disposed before lastEvent is published, so a late response cannot change
        // the event after subscribers have received it.
        VkClientAuthLib.removeAuthCallback(authCallback)
        compositeDisposable.dispose()
        askPasswordBus.publishEvent(lastEvent)
        if (shouldFinishOnDetach) {
            router.finish()
        }
    }

    override fun onSignUpClick() {
        router.openSignUp()
    }

    override fun onEnterLoginPasswordClick() {
        router.openEnterLoginPassword()
    }

    override fun onNotMyAccountClick() {
        view.showNotMyAccount()
    }

    override fun onAnotherUserClick() {
        router.openSignUp()
    }

    override fun onForgotPassword() {
        // The restore funnel event is sent before navigation, with a null argument.
        RegistrationFunnel.onProceedToRestoreAccount(null)
        router.openRestore()
    }

    /**
     * For partial-token data the header comes from handleExtendPartialToken, with the last flag
     * true. SAT-login and migration data show their own non-null user with the flag false. Every
     * other case hides the header.
     */
    override fun setAskPasswordData(askPasswordData: VkAskPasswordData) {
        this.askPasswordData = askPasswordData
        when (askPasswordData) {
            is VkExtendPartialTokenData -> {
                handleExtendPartialToken(askPasswordData)
            }
            else -> {
                when {
                    askPasswordData is VkAskPasswordSATLoginData && askPasswordData.user != null -> {
                        val shortProfileInfo = askPasswordData.user
                        view.showUser(shortProfileInfo.fullName, shortProfileInfo.phone, shortProfileInfo.avatar, false)
                    }
                    askPasswordData is VkcMigrationPasswordForLoginData && askPasswordData.user != null -> {
                        val shortProfileInfo = askPasswordData.user
                        view.showUser(shortProfileInfo.fullName, shortProfileInfo.phone, shortProfileInfo.avatar, false)
                    }
                    else -> {
                        view.hideUser()
                    }
                }
            }
        }
    }

    /**
     * When a cached profile exists and the partial token equals the current session's access
     * token, it is shown without a request. Otherwise the short profile is fetched with the
     * partial token, and any error hides the header.
     */
    private fun handleExtendPartialToken(data: VkExtendPartialTokenData) {
        val partialToken = data.partialToken
        val profileInfo = VkClientAuthLib.getProfileInfo()
        if (profileInfo != null && partialToken == superappAuth.getAuth().accessToken) {
            view.showUser(profileInfo.fullName, profileInfo.phone, profileInfo.photo200, true)
        } else {
            // This subscription is added to compositeDisposable, so it is cancelled on detach.
            superappApi.account.sendGetProfileShortInfo(partialToken)
                .subscribe(this::showUserInfo, this::hideUserOnError)
                .addTo(compositeDisposable)
        }
    }

    private fun showUserInfo(info: ProfileShortInfo) {
        view.showUser(info.fullName, info.phone, info.photo200, true)
    }

    private fun hideUserOnError(e: Throwable) {
        view.hideUser()
    }

    override fun onPasswordEntered(pass: String) {
        // The previous error message is cleared first. Data of any type not matched below sends no
        // request and changes nothing else.
        view.hideError()
        val data = askPasswordData
        when {
            data is VkExtendPartialTokenData -> extendPartialToken(data, pass)
            data is VkExtendSilentTokenData -> extendSilentToken(data, pass)
            data is VkAskPasswordForLoginData -> auth(
                state = VkAuthState.byUsernamePassword(data.login, pass, data.sid, data.isPhoneSid)
            )
            // Migration login sends an empty login with isPhoneSid false and relies on sid alone.
            data is VkcMigrationPasswordForLoginData -> auth(
                state = VkAuthState.byUsernamePassword("", pass, data.sid, false)
            )
        }
    }

    private fun extendPartialToken(data: VkExtendPartialTokenData, pass: String) {
        superappApi.auth.extendPartialToken(
            partialToken = data.partialToken,
            password = pass,
            extendHash = data.extendHash
        )
            .doOnSubscribe(this::showProgressOnExtend)
            .doOnTerminate(this::hideProgressAfterExtend)
            .subscribe(this::finishAfterExtend, this::showLoginError)
            .addTo(compositeDisposable)
    }

    private fun extendSilentToken(data: VkExtendSilentTokenData, pass: String) {
        // Both lists are mapped from the same items in the same order, so index i of tokens and
        // index i of uuids belong to one provider item.
        val tokens = data.silentTokenProviderInfoItems.map { it.token }
        val uuids = data.silentTokenProviderInfoItems.map { it.uuid }
        superappApi.auth.extendSilentToken(
            data.silentToken,
            pass,
            data.silentTokenUuid,
            tokens,
            uuids
        )
            .doOnSubscribe(this::showProgressOnAuth)
            .doOnTerminate(this::hideProgressAfterAuth)
            .subscribe(this::finishAfterExtendSilent, this::showLoginError)
            .addTo(compositeDisposable)
    }

    private fun showProgressOnExtend(disposable: Disposable) {
        view.showProgress()
    }

    private fun hideProgressAfterExtend() {
        view.hideProgress()
    }

    private fun finishAfterExtend(authResult: AuthResult) {
        RegistrationFunnel.onPartialExpandSuccess()
        // The expiry is stored with the current time in milliseconds, so a receiver can work out
        // when the token expires.
        lastEvent = ValidationDone(authResult.accessToken, authResult.expiresIn, System.currentTimeMillis())
        router.finish()
    }

    private fun finishAfterExtendSilent(token: VkAuthExtendedSilentToken) {
        RegistrationFunnel.onPartialExpandSuccess()
        lastEvent = ValidationNewSilent(token)
        router.finish()
    }

    private fun auth(state: VkAuthState) {
        // The meta info is set before the auth starts, so handleLoginError and the handlers it
        // calls read the BY_LOGIN source from dataHolder.
        AuthLib.authConfig.dataHolder.authMetaInfo = VkAuthMetaInfo(authSource = SilentAuthSource.BY_LOGIN)
        runAuth(AuthHelper.auth(context, state))
    }

    private fun showLoginError(e: Throwable) {
        // IncorrectLoginDataException shows the wrong-password text. Any other throwable, whatever
        // its cause, shows the network-error text.
        if (e is AuthExceptions.IncorrectLoginDataException) {
            val text = context.getString(R.string.vk_connect_ask_password_wrong_pass)
            view.showError(text)
        } else {
            val text = context.getString(R.string.vk_auth_load_network_error)
            view.showError(text)
        }
    }

    /**
     * VkInternalErrorHandler also receives this method as its way to rerun an auth, so retried
     * observables get the same progress, result and error handling.
     */
    private fun runAuth(authResultObservable: Observable<AuthResult>) {
        authResultObservable.doOnSubscribe(showProgressOnStart)
            .doOnTerminate(hideProgressOnTerminate)
            .subscribe(this::finishAfterAuth, this::handleLoginError)
            .addTo(compositeDisposable)
    }

    private fun handleLoginError(e: Throwable) {
        val dataHolder = AuthLib.authConfig.dataHolder
        // Unwrap the context until the hosting FragmentActivity is reached
        val activity = context.run {
            var ctx = this
            // Each step replaces ctx with its baseContext until a FragmentActivity is found or the
            // chain reaches a context that is not a ContextWrapper.
            while (ctx !is FragmentActivity && ctx is ContextWrapper) ctx = ctx.baseContext
            (ctx as? FragmentActivity)!!
        }
        val errorHandler = VkInternalErrorHandler(activity, this::runAuth)

        // Validation is delegated together with compositeDisposable, so its requests stop on
        // detach. When it cancels dialogs to start auth, it reports the email-password proceed
        // event, stops onDetach from finishing the router, and closes the dialogs.
        if (e is AuthExceptions.NeedValidationException) {
            val validationActivity = context.run {
                var ctx = this
                while (ctx !is Activity && ctx is ContextWrapper) ctx = ctx.baseContext
                (ctx as? Activity)!!
            }
            NeedValidationHandler(
                    contextActivity = validationActivity,
                    authMetaInfo = dataHolder.authMetaInfo,
                    errorCallback = { error -> view.showErrorToast(error.text) },
                    cancelDialogsOnStartAuth = {
                        RegistrationFunnel.onProceedFromRegistrationEmailPassword()
                        shouldFinishOnDetach = false
                        router.cancelDialogs()
                    }
            ).handleNeedValidationError(e.authAnswer, e.authState, compositeDisposable)
        } else {
            // The result is whether the internal handler dealt with the error. Both callbacks are
            // empty.
            val handled =
                    errorHandler.handleInternalError(e, dataHolder.authMetaInfo, {}, {})
            if (!handled) {
                // Errors the handler did not deal with fall back to the wrong-password or network
                // message.
                showLoginError(e)
            }
        }
    }

    private val showProgressOnStart: (Disposable) -> Unit = { view.showProgress() }

    private val hideProgressOnTerminate: () -> Unit = { view.hideProgress() }

    private fun finishAfterAuth(authResult: AuthResult) {
        // Every callback registered with AuthLib is told of the result before the screen closes.
        AuthLib.forEachCallback {
            it.onAuth(authResult)
        }
        router.finish()
    }

    private fun showProgressOnAuth(disposable: Disposable) {
        view.showProgress()
    }

    private fun hideProgressAfterAuth() {
        view.hideProgress()
    }
}
