package ru.pelraro.auth.webview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.UUID
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.Message

/**
 * Google sign-in through the browser (the AppAuth way): on creation it opens Google's
 * authorization page for the client named in [signInOptions]; the page redirects back to the
 * sign-in activity, whose new intent carries the authorization code. The code goes to the activity
 * as an AUTHENTICATE message of type OAUTH; a denied or failed authorization as AUTH_CANCELLED or
 * AUTH_ERROR.
 */
@Parcelize
class AppAuthGoogleSignInDelegate @JvmOverloads constructor(
    private val signInOptions: Bundle?,
    private var requestStarted: Boolean = false
) : LifecycleDelegate {

    @IgnoredOnParcel
    private var callback: AuthMessageCallback? = null

    override fun onCreate(activity: FragmentActivity, callback: AuthMessageCallback) {
        this.callback = callback
        // After a restore the request is already out: the browser answers through onNewIntent.
        if (!requestStarted && signInOptions != null) {
            requestStarted = true
            activity.startActivity(Intent(Intent.ACTION_VIEW, buildAuthorizationUri(signInOptions)))
        }
    }

    override fun onResume(activity: FragmentActivity, callback: AuthMessageCallback) {
        this.callback = callback
    }

    override fun onNewIntent(intent: Intent) {
        val data = intent.data ?: return
        val options = signInOptions ?: return
        val redirectUri = options.getString(KEY_REDIRECT_URI) ?: return
        if (!data.toString().startsWith(redirectUri)) {
            return
        }
        val expectedState = options.getString(KEY_STATE)
        if (expectedState == null || data.getQueryParameter("state") != expectedState) {
            return
        }
        requestStarted = false
        val code = data.getQueryParameter("code")
        val error = data.getQueryParameter("error")
        when {
            code != null -> {
                val extra = Bundle().apply {
                    putString(EXTRA_AUTH_CODE, code)
                    putString(KEY_CLIENT_ID, options.getString(KEY_CLIENT_ID))
                    putString(KEY_REDIRECT_URI, redirectUri)
                }
                val args = Bundle().apply {
                    putString("authAccount", options.getString(KEY_LOGIN_HINT))
                    putString("mailru_accountType", Authenticator.Type.OAUTH.toString())
                    putBundle("extra_bundle", extra)
                }
                callback?.onMessageHandle(Message(Message.Id.AUTHENTICATE, args))
            }
            error == "access_denied" -> callback?.onMessageHandle(Message(Message.Id.AUTH_CANCELLED))
            else -> callback?.onMessageHandle(Message(Message.Id.AUTH_ERROR, null, error))
        }
    }

    override fun onStop() {
        // The request lives in the browser while the activity is stopped; nothing to hold here.
    }

    override fun onDestroy() {
        callback = null
    }

    private fun buildAuthorizationUri(options: Bundle): Uri {
        val state = UUID.randomUUID().toString()
        options.putString(KEY_STATE, state)
        val builder = Uri.parse(AUTHORIZATION_ENDPOINT).buildUpon()
            .appendQueryParameter("state", state)
            .appendQueryParameter("client_id", options.getString(KEY_CLIENT_ID))
            .appendQueryParameter("redirect_uri", options.getString(KEY_REDIRECT_URI))
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", options.getString(KEY_SCOPE, DEFAULT_SCOPE))
        options.getString(KEY_LOGIN_HINT)?.let { builder.appendQueryParameter("login_hint", it) }
        return builder.build()
    }

    companion object {
        const val KEY_CLIENT_ID = "client_id"
        const val KEY_REDIRECT_URI = "redirect_uri"
        const val KEY_SCOPE = "scope"
        const val KEY_LOGIN_HINT = "login_hint"
        const val EXTRA_AUTH_CODE = "oauth_code"
        private const val AUTHORIZATION_ENDPOINT = "https://accounts.google.com/o/oauth2/v2/auth"
        private const val DEFAULT_SCOPE = "openid email https://mail.google.com/"
        private const val KEY_STATE = "oauth_state"
    }
}
