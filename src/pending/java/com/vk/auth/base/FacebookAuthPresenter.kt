/*
 * Adds Facebook login to the base presenter. A click starts login through the lazily created OAuth
 * delegate's Facebook model. A token it gets back is turned into an external-service auth run, and
 * a failure shows a generic error. Activity results must reach the Facebook model for the login to
 * finish.
 */
package com.vk.auth.base

import android.content.Intent
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.vk.auth.common.R
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.OauthPresenterDelegate
import com.vk.auth.oauth.VkOAuthGoal
import com.vk.superapp.api.states.VkAuthState

abstract class FacebookAuthPresenter<V : AuthView> : BaseAuthPresenter<V>() {

    protected val oauthDelegate by lazy { OauthPresenterDelegate(appContext) }

    private val facebookTokenListener by lazy { FacebookTokenListener() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Every activity result goes to the Facebook model first, whatever the request code; the
        // return value comes only from the base presenter.
        oauthDelegate.facebookModel.onActivityResult(requestCode, resultCode, data)
        return super.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    open fun onFBLoginClick(fragment: Fragment) {
        oauthDelegate.facebookModel.loginWithFacebook(fragment, facebookTokenListener)
    }

    private inner class FacebookTokenListener : AuthModel.FacebookTokenListener {

        override fun onTokenGotten(token: String) {
            // The token becomes an external-service auth state, tagged "facebook" with an auth
            // goal and OAuth source, so the usual auth pipeline and observers handle it.
            doAuth(
                authState = VkAuthState.byExternalService("facebook", token),
                metaInfo = VkAuthMetaInfo(
                    externalServiceName = "facebook",
                    oAuthGoal = VkOAuthGoal.AUTH,
                    source = SilentAuthSource.BY_OAUTH
                )
            )
        }

        override fun onTokenFail() {
            view?.showErrorMessage(getString(R.string.vk_auth_error))
        }

    }

}
