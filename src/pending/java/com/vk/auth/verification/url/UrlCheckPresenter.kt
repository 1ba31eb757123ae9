/*
 * Completes a URL check step of sign-in: a reported token and user id start a fresh auth from that
 * result, while a plain success resumes auth with the state given at construction.
 */
package com.vk.auth.verification.url

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.states.VkAuthState

open class UrlCheckPresenter(private val authState: VkAuthState) : BaseAuthPresenter<AuthView>() {

    fun onCheckCompleted(success: Boolean, newToken: String?, secret: String?, userId: UserId?) {
        // A token with a user id takes priority over the success flag; with neither and success
        // false, nothing happens.
        if (newToken != null && userId != null) {
            val authResult = AuthResult(newToken, secret, userId)
            run(AuthHelper.auth(appContext, authResult, signUpData.authMetaInfo))
        } else if (success) {
            doAuth(authState)
        }
    }

    override fun getAuthScreen() = AuthStatSender.Screen.URL_CHECK
}
