/*
 * Passes the result of an access-token request to the presenter's calendar web view. A success
 * hands over the token string, and an error marks token delivery as failed.
 */
package ru.pelraro.calendar.api.presenter

import org.jetbrains.annotations.NotNull
import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthProvider

class NewEventAuthCallback(
    internal val presenter: NewEventPresenterImpl
) : AuthProvider.AuthCallback<AccessTokenAuthInfo> {

    override fun onSuccess(@NotNull authInfo: AccessTokenAuthInfo) {
        presenter.calendarWebView.setOauthToken(authInfo.getAccessToken())
    }

    override fun onError() {
        presenter.calendarWebView.setOauthTokenFailed()
    }
}
