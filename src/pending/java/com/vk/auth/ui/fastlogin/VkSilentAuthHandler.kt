/*
 * Runs a silent-token login for an activity and reports progress, success and failures to a
 * caller-supplied callback. authUser either hands the token to an external auth flow, when one is
 * configured, or creates a CompositeDisposable that owns every subscription of this attempt and
 * calls runAuth. runAuth builds the auth observable, and startAuth subscribes to it with progress
 * hooks around it. A success notifies every AuthLib callback and then the caller. Errors go to
 * handleError, which may extend a partial token or let the internal error handler restart, always
 * under the same CompositeDisposable.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.client.R
import com.vk.auth.external.VkExternalAuthDelegate
import com.vk.auth.external.VkExternalAuthViewDelegate
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkExtendTokenManager
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.addTo
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

@Deprecated("Will be removed in future")
class VkSilentAuthHandler(private val activity: FragmentActivity, private val callback: VkSilentAuthHandlerCallback) {

    /**
     * Set through setInternalCallback; while it is null, handleError skips this notification.
     */
    private var internalCallback: VkSilentAuthHandlerInternalCallback? = null
    /**
     * The only receiver of PasswordValidationRequiredException; if it is unset, that error reaches
     * the caller only through a possible reloadUser.
     */
    private var migrationCallback: VkcMigrationCallback? = null

    /**
     * Built on first use, which happens only for errors that none of the specific branches in
     * handleError match.
     */
    private val internalErrorHandler by lazy {
        VkInternalErrorHandler(activity) {}
    }

    /**
     * Every hook has an empty default, so a subclass overrides only what it needs.
     */
    open class VkSilentAuthHandlerCallback {
        open fun onShowProgress() {}
        open fun onHideProgress() {}
        /**
         * Returning null makes startAuth add its own onShowProgress and onHideProgress hooks; a
         * non-null result replaces that wrapper, so startAuth then calls neither hook.
         */
        open fun wrapProgress(context: Context, observable: Observable<AuthResult>): Observable<AuthResult>? = null
        open fun onSuccess(authResult: AuthResult) {}
        open fun onNetworkError(error: IOException, errorMessage: String) {}
        open fun onExchangeSilentTokenError(errorMessage: String) {}
        open fun onCommonError(error: Throwable, errorMessage: String) {}

        open fun reloadUser() {}

        open fun onAuthProcessError() {}
    }

    internal interface VkcMigrationCallback {
        fun onPasswordRequired(sid: String)
    }

    internal interface VkSilentAuthHandlerInternalCallback {
        fun onError(error: Throwable)
    }

    private fun showProgress(subscription: Disposable) {
        callback.onShowProgress()
    }

    private fun hideProgress() {
        callback.onHideProgress()
    }

    /**
     * Global AuthLib callbacks see the result before the caller's onSuccess; the provider id set
     * in authUser is cleared afterwards.
     */
    private fun handleAuthResult(authResult: AuthResult) {
        AuthLib.forEachCallback { it.onAuth(authResult) }
        callback.onSuccess(authResult)
        RegistrationStatParamsFactory.setSilentAuthProviderId(null)
    }

    private fun handleError(
        silentAuthInfo: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo,
        authSubscriptions: CompositeDisposable,
        e: Throwable
    ) {
        // Captures the original info, meta info and CompositeDisposable, so a restarted observable
        // stays tied to the same disposal.
        val restartAuth: (Observable<AuthResult>) -> Unit = { startAuth(silentAuthInfo, it, authMetaInfo, authSubscriptions) }
        // The internal callback receives every error first, before any branch runs.
        internalCallback?.onError(e)
        val isExchangeSilentTokenError = e is AuthExceptions.ExchangeSilentTokenException
        if (e is AuthExceptions.ExchangeSilentTokenException) {
            // An IOException cause gets the network message; any other cause uses the exception
            // message or a generic fallback. Both paths end with onAuthProcessError.
            when (val cause = e.cause) {
                is IOException -> {
                    callback.onNetworkError(cause, activity.getString(R.string.vk_auth_load_network_error))
                    callback.onAuthProcessError()
                }
                else -> {
                    callback.onExchangeSilentTokenError(e.message ?: activity.getString(R.string.vk_auth_error))
                    callback.onAuthProcessError()
                }
            }
        } else if (e is AuthExceptions.PartialTokenException) {
            // A partial token is extended rather than failed. On success the new uuid, token and
            // expiry are copied onto silentAuthInfo and the whole auth runs again; on cancel the
            // process ends with an error.
            VkExtendTokenManager.extendSilentToken(
                context = activity,
                silentAuthInfo = silentAuthInfo,
                silentTokenCallback = object : VkExtendTokenManager.SilentTokenCallback {
                    override fun onTokenExtendCancel() {
                        callback.onAuthProcessError()
                    }

                    override fun onTokenExtendSuccess(authExtendedSilentToken: VkAuthExtendedSilentToken) {
                        val extendedSilentAuthInfo = silentAuthInfo.copy(
                            silentTokenUuid = authExtendedSilentToken.silentTokenUuid,
                            silentToken = authExtendedSilentToken.silentToken,
                            expireTime = authExtendedSilentToken.expireTime
                        )
                        runAuth(extendedSilentAuthInfo, authMetaInfo, authSubscriptions)
                    }
                }
            )
        } else if (e is AuthExceptions.PasswordValidationRequiredException) {
            migrationCallback?.onPasswordRequired(e.sid)
        } else {
            // onSuccessLogin goes straight to callback.onSuccess, so a login completed here skips
            // the AuthLib callbacks in handleAuthResult.
            val errorHandled = internalErrorHandler.handleInternalError(
                e = e,
                authMetaInfo = authMetaInfo,
                onSuccessLogin = { result -> callback.onSuccess(result) },
                onDismiss = { callback.onAuthProcessError() },
                restartAuth = restartAuth
            )
            // The error handler returned false, so the caller gets both the process error and the
            // detailed error text.
            if (!errorHandled) {
                callback.onAuthProcessError()
                callback.onCommonError(e, VkAuthErrorsUtils.getDetailedError(activity, e).text)
            }
        }
        // The user is reloaded unless the silent token is still unused or the account is deactivated or banned
        val shouldReloadUser = if (isExchangeSilentTokenError) (e as AuthExceptions.ExchangeSilentTokenException).silentTokenWasUsed else e !is AuthExceptions.DeactivatedUserException && e !is AuthExceptions.BannedUserException
        // For example, a PartialTokenException yields true, so reloadUser fires at once even while
        // the token extension it started is still pending.
        if (shouldReloadUser) {
            callback.reloadUser()
        }
    }

    /**
     * Always starts from an empty VkAuthState; it is also the re-entry point after a successful
     * token extension.
     */
    internal fun runAuth(silentAuthInfo: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo, authSubscriptions: CompositeDisposable) {
        startAuth(silentAuthInfo, AuthHelper.auth(activity,
            VkAuthState.empty(),
            silentAuthInfo,
            authMetaInfo
        ), authMetaInfo, authSubscriptions)
    }

    internal fun startAuth(
        silentAuthInfo: SilentAuthInfo,
        authObservable: Observable<AuthResult>,
        authMetaInfo: VkAuthMetaInfo,
        authSubscriptions: CompositeDisposable
    ) {
        // Once the caller disposes the handle from authUser, later reruns and restarts only report
        // onAuthProcessError instead of subscribing.
        if (authSubscriptions.isDisposed) {
            callback.onAuthProcessError()
            return
        }
        val authWrapped = callback.wrapProgress(activity, authObservable)
            ?: authObservable.doOnSubscribe { showProgress(it) }
                .doOnTerminate { hideProgress() }
        val subscription = authWrapped.subscribe({ authResult ->
            handleAuthResult(authResult)
        }, { e ->
            handleError(silentAuthInfo, authMetaInfo, authSubscriptions, e)
        })
        // Registered with the shared composite, so disposing the handle returned by authUser
        // cancels this subscription too.
        subscription.addTo(authSubscriptions)
    }

    fun authUser(silentAuthInfo: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo): Disposable {
        val authWrapped: Disposable
        // External flow: the delegate supplies its own Disposable, authMetaInfo is not used and no
        // provider id is recorded.
        if (VkClientAuthLib.externalServiceAuthMethod != VkExternalServiceAuthMethod.NONE) {
            authWrapped = VkExternalAuthDelegate(VkExternalAuthViewDelegate(activity))
                .startExternalAuthFlow(silentAuthInfo)
        } else {
            authWrapped = CompositeDisposable()
            RegistrationStatParamsFactory.setSilentAuthProviderId(silentAuthInfo.providerAppId)
            // This composite is the one that every later restart or rerun for this attempt checks
            // and joins.
            runAuth(silentAuthInfo, authMetaInfo, (authWrapped))
        }
        return authWrapped
    }

    @Deprecated("Will be removed in future")
    fun authUser(silentAuthInfo: SilentAuthInfo, modifiedUser: VkFastLoginModifiedUser?): Disposable {
        return authUser(
            silentAuthInfo = silentAuthInfo,
            authMetaInfo = VkAuthMetaInfo(
                modifiedUser = modifiedUser,
                authSource = SilentAuthSource.INTERNAL
            )
        )
    }

    /**
     * Must be set before authUser for errors of that attempt to reach it.
     */
    internal fun setInternalCallback(internalCallback: VkSilentAuthHandlerInternalCallback) {
        this.internalCallback = internalCallback
    }

    /**
     * Must be set before authUser for a password-required error to be delivered.
     */
    internal fun setMigrationCallback(migrationCallback: VkcMigrationCallback) {
        this.migrationCallback = migrationCallback
    }
}
