/*
 * Loads the calendar page first and then asks for a web session. loadUrl passes the URL straight
 * to the wrapper and starts a session request, and handleAuthError repeats that request. The
 * volatile updatingCookie flag marks a request that is still pending, so auth errors that arrive
 * meanwhile are ignored. Both provider callbacks clear the flag: success notifies the wrapper of
 * auth success, and failure tells the view.
 */
package ru.pelraro.calendar.api.request.strategy

import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

class OfflineRequestStrategy : RequestStrategy {

    @Volatile
    private var updatingCookie = false
    private lateinit var logger: Logger
    private lateinit var view: AuthorizedWebViewPresenter.View
    private lateinit var webViewWrapper: CalendarWebViewWrapper
    private lateinit var cookieProvider: WebSessionCookieProvider

    constructor(
        logger: Logger,
        view: AuthorizedWebViewPresenter.View,
        webViewWrapper: CalendarWebViewWrapper,
        cookieProvider: WebSessionCookieProvider
    ) {
        this.logger = logger
        this.view = view
        this.webViewWrapper = webViewWrapper
        this.cookieProvider = cookieProvider
    }

    override fun loadUrl(url: String) {
        logger.log("On load url")
        updatingCookie = true
        webViewWrapper.loadUrl(url)
        requestLoadUrl()
    }

    override fun handleAuthError(url: String?) {
        logger.log(LogBuilder("On handle auth error for")
            .addString("url", url)
            .build() + " ;  Update cookie in progress  = $updatingCookie")
        // Only one session request runs at a time: while the flag is true, a second auth error is
        // only logged, with the flag's value added to the log line.
        if (!updatingCookie) {
            updatingCookie = true
            requestLoadUrl()
        }
    }

    private fun requestLoadUrl() {
        logger.log("On request load url")
        updatingCookie = true
        cookieProvider.requestSession({
            logger.log("On success get session and get auth success")
            webViewWrapper.notifyAuthSuccess()
            // Clearing the flag lets the next auth error start a new session request.
            updatingCookie = false
        }, {
            logger.log("On fail get session")
            updatingCookie = false
            view.onAuthFailed()
        })
    }

}
