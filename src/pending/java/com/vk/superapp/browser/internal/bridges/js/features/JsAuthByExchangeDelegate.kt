/*
 * Runs an exchange-token login for a web bridge and reports the outcome to the page as an
 * AUTH_BY_EXCHANGE_TOKEN event. authByExchangeToken builds the auth Observable and hands it to
 * runAuth. While subscribed, runAuth makes superappApi ignore the current access token, then
 * routes the result to onSuccess or handleError. handleError lets VkInternalErrorHandler try to
 * recover, and its callback passes a new Observable back into runAuth, so the same success and
 * failure paths repeat. Each success or failure event is sent only after the ignored token is
 * cleared.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.ContextWrapper

import androidx.fragment.app.FragmentActivity

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.VKCLogger

import io.reactivex.rxjava3.core.Observable

internal class JsAuthByExchangeDelegate(
    context: Context,
    private val authCredentials: VkAuthCredentials?,
    val bridge: JsVkBrowserCoreBridge,
    val authSuccessListener: (AuthResult) -> Unit
) {

    private val appContext = context.applicationContext

    /**
     * Falls back to VkAuthMetaInfo.EMPTY when there is no config or reading AuthLib.authConfig
     * throws, so auth can still start.
     */
    private fun authMetaInfo(): VkAuthMetaInfo {
        val config: AuthConfig? = try {
            AuthLib.authConfig
        } catch (_: Throwable) {
            null
        }
        return config?.dataHolder?.authMetaInfo ?: VkAuthMetaInfo.EMPTY
    }

    private fun onSuccess(result: AuthResult) {
        ignoreAccessToken()
        bridge.sendEventSuccess(
            JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN,
            BaseWebBridge.createSuccessData()
        )
        // The listener is called only after the page has received its success event.
        authSuccessListener(result)
    }

    private fun handleError(e: Throwable) {
        // 1) Достаём Activity из View/Context
        val activity: FragmentActivity? = bridge.presenter?.view?.activity()?.let { act ->
            var ctx: Context = act
            // Unwraps ContextWrapper layers until a FragmentActivity is found, and stops at the
            // first context that is not a wrapper, giving null in that case.
            while (ctx !is FragmentActivity && ctx is ContextWrapper) {
                ctx = ctx.baseContext
            }
            ctx as? FragmentActivity
        }

        if (activity == null) {
            VKCLogger.e("Activity is null, wtf?")
            // Безопасный фолбэк
            ignoreAccessToken()
            bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, e)
            return
        }

        // 2) Инициализируем VkInternalErrorHandler
        val internalHandler = VkInternalErrorHandler(activity) { callbackObservable ->
            runAuth(callbackObservable)
        }

        var throwable = e

        // Rebuilds the exception with this delegate's credentials, keeping its access token, so
        // the handler receives both.
        if (throwable is AuthExceptions.DeactivatedUserException) {
            throwable = AuthExceptions.DeactivatedUserException(
                throwable.accessToken,
                authCredentials
            )
        }

        // A false result means the handler did not take the error. The first lambda reuses
        // onSuccess, and the second reports USER_DENIED to the page.
        val handled = internalHandler.handleInternalError(
            throwable,
            authMetaInfo(),
            { result -> onSuccess(result) },
            {
                ignoreAccessToken()
                bridge.sendEventFailed(
                    JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN,
                    VkAppsErrors.Client.USER_DENIED
                )
            }
        )

        if (!handled) {
            ignoreAccessToken()
            bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, throwable)
        }
    }

    private fun runAuth(observable: Observable<AuthResult>) {
        // The token is read when this method is called, before subscribing, and that is the value
        // onSubscribe tells superappApi to ignore.
        val accessToken = superappAuth.getAuth().accessToken

        // The subscription is tied to the presenter's view. Disposing it also clears the ignored
        // token through onDispose.
        observable
            .doOnSubscribe { onSubscribe(accessToken) }
            .doOnDispose { onDispose() }
            .subscribe(
                { result -> onSuccess(result) },
                { e -> handleError(e) }
            )
            .disposeOnDestroyOf(bridge.presenter?.view)
    }

    private fun onSubscribe(token: String?) {
        superappApi.ignoreAccessToken(token)
    }

    private fun onDispose() {
        superappApi.ignoreAccessToken(null)
    }

    private fun ignoreAccessToken() {
        superappApi.ignoreAccessToken(null)
    }

    /**
     * The login is made with UserId.DEFAULT as the user id.
     */
    fun authByExchangeToken(exchangeToken: String) {
        runAuth(
            AuthHelper.auth(
                appContext,
                exchangeToken,
                UserId.DEFAULT,
                authMetaInfo()
            )
        )
    }
}
