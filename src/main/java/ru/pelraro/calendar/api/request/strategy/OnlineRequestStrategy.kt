/*
 * Gets a web session before the calendar page is loaded. loadUrl and handleAuthError both go
 * through requestLoadUrl, which asks the cookie provider for a session and passes the URL to the
 * wrapper only on success. The volatile updatingCookie flag is set while that request is pending
 * and cleared in either callback, so auth errors reported meanwhile are dropped.
 */
package ru.pelraro.calendar.api.request.strategy

import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

class OnlineRequestStrategy : RequestStrategy {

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
        requestLoadUrl(url)
    }

    override fun handleAuthError(url: String?) {
        logger.log(LogBuilder("On handle auth error for")
                .addString("url", url)
                .build())
        // A retry happens only when no request is pending and the URL is non-null and non-empty;
        // for example, a null url is only logged, because there is nothing to reload.
        if (!updatingCookie && null != url && !url.isEmpty()) {
            requestLoadUrl(url)
        }
    }

    private fun requestLoadUrl(url: String) {
        logger.log("On request load url")
        updatingCookie = true
        cookieProvider.requestSession({
            logger.log("On success get session")
            // The page loads only once the session exists, unlike the offline strategy, which
            // loads first.
            webViewWrapper.loadUrl(url)
            updatingCookie = false
        }, {
            logger.log("On fail get session")
            // On failure the URL is never loaded and the view handles the auth failure.
            view.onAuthFailed()
            updatingCookie = false
        })
    }
}
