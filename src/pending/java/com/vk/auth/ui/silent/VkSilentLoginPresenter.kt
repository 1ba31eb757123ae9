/*
 * Drives the silent-login screen by reading cached accounts from VkClientAuthLib, starting silent
 * auth through VkSilentAuthHandler and sending each change to the view as a VkSilentLoginState.
 * onAttach registers the auth and error callbacks and loads users, and onDetach undoes the
 * registration, disposes Rx work and resets funnel tracking. The screenState field records what
 * the view currently shows, and onUserChanged acts only while it holds a user list. The handler
 * can set needsUserReload, which makes continue clicks look up fresh auth infos instead of reusing
 * the cached selection.
 */
package com.vk.auth.ui.silent

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthLib
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.VkOAuthServiceInfo
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import com.vk.auth.ui.fastlogin.VkSilentAuthUiInfo
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.exceptions.AuthExceptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class VkSilentLoginPresenter(context: Context, private val view: VkSilentLoginContract.View) :
    VkSilentLoginContract.Presenter {

    /**
     * Holds the continue-click pipeline and each auth request, and is cleared in onDetach.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only by the handler's reloadUser callback and never reset here, so every later continue
     * click queries auth infos again.
     */
    private var needsUserReload = false
    /**
     * Starts as the error state until onAttach loads users.
     */
    private var screenState: VkSilentLoginState = VkSilentLoginStateError

    // unwraps ContextWrappers until the hosting FragmentActivity is found
    private val silentAuthHandler = VkSilentAuthHandler(
        run {
            var activityContext = context
            while (activityContext !is FragmentActivity && activityContext is ContextWrapper) {
                activityContext = activityContext.baseContext
            }
            // Yields null when the wrapper chain ends without an activity, so the !! below throws
            // during construction.
            activityContext as? FragmentActivity
        }!!,
        createHandlerCallback()
    )
    private val legalInfoOpener: LegalInfoOpenerDelegate = LegalInfoOpenerDelegate(context)

    /**
     * Registered in onAttach and removed in onDetach. On success it shows Success and clears the
     * auth info cache, and on cancel it only clears the cache.
     */
    private val authCallback = object : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            RegistrationFunnel.onProceedToFastSilentAuthSuccess()
            setScreenState(VkSilentLoginStateSuccess)
            VkClientAuthLib.vkSilentAuthInfoProvider.clearCache()
            onSuccessAuth()
        }

        override fun onCancel() {
            VkClientAuthLib.vkSilentAuthInfoProvider.clearCache()
        }
    }

    /**
     * Supplies the auth info for login and the consent screen. It is null when no accounts are
     * cached or onUserChanged gets an out-of-range index.
     */
    private var selectedUser: VkSilentAuthUiInfo? = null

    /**
     * Errors of these types, including subclasses via isInstance, return the user to a reloaded
     * account list instead of the error state.
     */
    private val handledExceptions = setOf(
        AuthExceptions.PhoneValidationRequiredException::class.java,
        AuthExceptions.NeedSignUpException::class.java,
        AuthExceptions.DeactivatedUserException::class.java,
        AuthExceptions.BannedUserException::class.java,
        AuthExceptions.PartialTokenException::class.java
    )

    private fun createHandlerCallback() = object : VkSilentAuthHandler.VkSilentAuthHandlerCallback {

        override fun onShowProgress() {
            RegistrationFunnel.onProceedToFastSilentAuthDownload()
            setScreenState(VkSilentLoginStateLoading)
        }

        override fun reloadUser() {
            needsUserReload = true
        }
    }

    override fun onAttach() {
        VkClientAuthLib.run {
            updateProvidersAmount()
            addAuthCallback(authCallback)
        }
        // Runs before the internal callback is installed, so the view first receives a user list
        // state.
        loadCachedUsers()
        silentAuthHandler.setInternalCallback(object : VkSilentAuthHandler.VkSilentAuthHandlerInternalCallback {
            override fun onError(error: Throwable) {
                if (handledExceptions.any { it.isInstance(error) }) {
                    loadCachedUsers()
                    RegistrationFunnel.onProceedToFastSilentExistingAccountWithSubstitute()
                } else {
                    RegistrationFunnel.onProceedToFastSilentAuthError()
                    setScreenState(VkSilentLoginStateError)
                }
            }
        })
        RegistrationFunnel.onProceedToFastSilentExistingAccount()
    }

    override fun onContinueClick() {
        Observable
            .run {
                // A reload looks the selected account up again by distinct id. Otherwise the
                // cached selection is used, and with no selection the stream errors and ends in
                // the error state.
                if (needsUserReload) {
                    fromCallable { findSelectedAuthInfo() }
                } else {
                    selectedUser?.silentAuthInfo?.let { just(it) } ?: Observable.error(NullPointerException())
                }
            }
            .doOnSubscribe { showLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::authenticateUser) { showError() }
            .addTo(disposables)
    }

    /**
     * Unregisters the callback and drops pending Rx work before closing funnel tracking for the
     * screen.
     */
    override fun onDetach() {
        VkClientAuthLib.removeAuthCallback(authCallback)
        disposables.clear()
        RegistrationFunnelsTracker.onScreenReturn(null, null)
        RegistrationFunnelsTracker.reset()
    }

    override fun onLegalInfoLinkClick(link: String) {
        legalInfoOpener.handleUrl(link)
    }

    override fun onTermsMoreClick() {
        view.showConsentScreen(selectedUser?.silentAuthInfo)
    }

    /**
     * Ignored unless a user list is shown. An out-of-range index still gets stored in the state
     * but leaves selectedUser null.
     */
    override fun onUserChanged(index: Int) {
        val currentState = screenState
        if (currentState !is VkSilentLoginStateUserInfo) return
        selectedUser = currentState
            .users
            .getOrNull(index)
        setScreenState(currentState.copy(selectedUserIndex = index))
    }

    /**
     * Retries by running the continue flow again with the current selection.
     */
    override fun reload() {
        onContinueClick()
    }

    /**
     * first throws when no info matches, and onContinueClick's error handler turns that into the
     * error state.
     */
    private fun findSelectedAuthInfo(): SilentAuthInfo = VkClientAuthLib.vkSilentAuthInfoProvider.getSilentAuthInfos()
            .first { it.distinctId == selectedUser?.silentAuthInfo?.distinctId }

    private fun authenticateUser(authInfo: SilentAuthInfo) {
        silentAuthHandler.authUser(
            authInfo,
            VkAuthMetaInfo(authSource = SilentAuthSource.SILENT_LOGIN)
        ).addTo(disposables)
    }

    private fun showLoading() {
        setScreenState(VkSilentLoginStateLoading)
    }

    private fun showError() {
        setScreenState(VkSilentLoginStateError)
    }

    /**
     * Every state change passes through here so screenState and the view stay in step.
     */
    private fun setScreenState(state: VkSilentLoginState) {
        screenState = state
        view.updateState(screenState)
    }

    private fun loadCachedUsers() {
        // A null cache counts as empty. Each account gets its OAuth service's border color, or 0
        // when none is found.
        val cachedItems = (VkClientAuthLib.vkSilentAuthInfoProvider
            .getCachedUsers() ?: emptyList())
            .map {
                VkSilentAuthUiInfo(
                    it,
                    null,
                    VkOAuthServiceInfo.fromAuthInfo(it)?.silentBorderColor ?: 0,
                    null
                )
            }

        // Selection resets to the first account, matching the state's default index of 0.
        selectedUser = cachedItems.firstOrNull()

        setScreenState(
            VkSilentLoginStateUserInfo(
                users = cachedItems
            )
        )
        // With no cached accounts, onCancel is sent to each callback reached through
        // AuthLib.forEachCallback.
        if (cachedItems.isEmpty()) {
            AuthLib.forEachCallback { it.onCancel() }
        }
    }

    /**
     * Called only from authCallback.onAuth, after the success state is set.
     */
    private fun onSuccessAuth() {
        RegistrationFunnelsTracker.onScreenProceed(null, null)
    }
}
