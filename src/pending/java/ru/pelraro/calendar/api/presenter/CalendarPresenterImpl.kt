/*
 * Drives the calendar web view by turning web-view wrapper events into view updates, token
 * requests and cache reads or writes. Every page URI goes through prepareUri, which adds header,
 * timestamp, source, tablet and theme query parameters before the base class handles it. Failures
 * set errorShown; only loadUrl clears it, and onPageLoaded resets the loading and error views only
 * while it is false. Token auth runs through one authCallback, which authorize (refresh) and
 * reauthorize (request) both use, and which hands the result back to the wrapper. onStart and
 * onStop are forwarded to stateManager.
 */
package ru.pelraro.calendar.api.presenter

import android.content.Context
import android.net.Uri
import ru.pelraro.calendar.api.CalendarRouterState
import ru.pelraro.calendar.api.CalendarWebViewClient
import ru.pelraro.calendar.api.auth.AuthType
import ru.pelraro.calendar.api.auth.CalendarAuthProvider
import ru.pelraro.calendar.api.cache.CalendarCache
import ru.pelraro.calendar.api.config.CalendarConfig
import ru.pelraro.calendar.api.request.strategy.RequestStrategy
import ru.pelraro.calendar.api.tools.CalendarAnalytics
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.asserter.Asserter
import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.presenter.BaseAuthorizedWebViewPresenter
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.ui.state.WebAppStateManager
import ru.pelraro.webcomponent.utils.UriUtils
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

@Suppress("TooManyFunctions", "LargeClass")
open class CalendarPresenterImpl protected constructor() : BaseAuthorizedWebViewPresenter(
    null, null, null, null, null, null, null, null, null, null, null, null, null, null
), CalendarPresenter {

    /**
     * Serves as both the base and the plain web-view wrapper; it has to be assigned before
     * onInitWebViewListeners runs, or the lateinit access throws.
     */
    lateinit var webViewWrapper: CalendarWebViewWrapper
        private set

    private lateinit var config: CalendarConfig

    private lateinit var authProvider: CalendarAuthProvider

    private lateinit var tools: CalendarTools

    private lateinit var cache: CalendarCache

    private lateinit var stateManager: WebAppStateManager

    private lateinit var asserter: Asserter

    private lateinit var analytics: CalendarAnalytics

    private lateinit var logger: Logger

    private lateinit var errorTitle: String

    private lateinit var errorDescription: String

    private lateinit var requestStrategy: RequestStrategy

    /**
     * Completes both refreshToken and requestToken calls: on success the access token goes to the
     * page through the wrapper, and on error the wrapper is told the token failed.
     */
    private val authCallback = object : AuthProvider.AuthCallback<AccessTokenAuthInfo> {

        override fun onSuccess(authInfo: AccessTokenAuthInfo) {
            webViewWrapper.setOauthToken(authInfo.accessToken)
        }

        override fun onError() {
            webViewWrapper.setOauthTokenFailed()
        }
    }

    /**
     * Read only by prepareUri, e.g. is_tablet=false at its initial value.
     */
    private var isTablet: Boolean = false
    /**
     * Set by the page's time-change event and sent as the timestamp query parameter, so URIs built
     * before any event carry timestamp=0.
     */
    private var timestamp: Long = 0L
    /**
     * Once true, later page loads keep the error screen visible until the next loadUrl; only
     * onErrorReceived and onPageLoadFailed set it.
     */
    private var errorShown: Boolean = false

    private lateinit var context: Context

    lateinit var view: CalendarPresenter.View
        private set

    // region Router

    private fun onNewRoute(state: CalendarRouterState) {
        logger.debug(LogBuilder("New route").addString("state", state.toString()).build())
        view.openRoute(state)
    }

    // endregion

    private fun isErrorUrl(url: String): Boolean {
        if (this.url == url) {
            return true
        }
        return if (config.offlineMode?.isEnabled == true) {
            tools.customUrls.interceptRequestUrls
        } else {
            tools.customUrls.criticalUrlRegexps
        }.any { it.matcher(url).find() }
    }

    override fun provideBaseWebViewWrapper(): BaseWebViewWrapper = webViewWrapper

    override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
        super.onActiveAccountChanged(newActiveAccount)
        // Reloads only after the base class has handled the account switch, so the reload sees the
        // new account.
        view.reloadContent()
    }

    override fun provideView(): AuthorizedWebViewPresenter.View = view

    override fun provideWebViewWrapper(): WebViewWrapper = webViewWrapper

    override fun initialize() {
        onInitWebViewListeners()
        super.initialize()
        onInitWebViewListeners()
    }

    override fun getAppName(): String = "calendar_portal"

    override fun createUrlHandlers(): List<UrlHandler> =
        super.createUrlHandlers() + listOf(
            object : UrlHandler {

                // Matches any url containing "calendar" anywhere, in host, path or query alike;
                // these handlers come after the base handlers.
                override fun canHandle(url: String) = url.contains("calendar")

                override fun handle(url: String) {
                    val params = Uri.Builder().apply {
                        appendQueryParameter("source", config.sourceParameter)
                    }.build()
                    val handledUrl = UriUtils.mergeQueryParameters(Uri.parse(url), params)
                        .toString()
                    logger.debug(LogBuilder("Handle next").addString("url", handledUrl).build())
                    // Loads through the wrapper rather than this.loadUrl, so errorShown is not
                    // cleared and requestStrategy is not involved.
                    webViewWrapper.loadUrl(handledUrl)
                }

            }
        )

    override fun loadUrl(url: String) {
        errorShown = false
        // errorShown is cleared first so the next onPageLoaded of this request may reset the
        // loading and error views.
        requestStrategy.loadUrl(url)
    }

    override fun onPageLoaded(url: String) {
        logger.debug(
            LogBuilder("On page loaded for").addString("url", url).addBool("result", errorShown).build()
        )

        // Loading and error views are reset only when no error has been shown since the last
        // loadUrl, so a failure is not hidden by a later page load of the same request.
        if (!errorShown) {
            view.showLoading()
            view.hideLoading()
            view.hideError()
        }

        // A new listener is created from the factory on every page load.
        pageLoadListenerFactory().create()
            .onPageLoaded(url)
    }

    override fun onPageLoadFailed(url: String, errorCode: Int, errorDescription: String) {
        // The base class handles the failure first; the error screen is then shown only for urls
        // that isErrorUrl accepts.
        super.onPageLoadFailed(url, errorCode, errorDescription)
        logger.debug(LogBuilder("On load failed for").addString("url", url).build())
        if (isErrorUrl(url)) {
            errorShown = true
            analytics.reportLoadFailed(errorCode, errorDescription)
            // Shows the stored errorTitle and errorDescription fields; the received
            // errorDescription goes only to analytics.
            showErrorScreen(errorTitle, this.errorDescription)
        }
    }

    override fun prepareUri(uri: Uri): Uri {
        // Builds a query-only Uri, merges it into the given uri and then passes the result to the
        // base prepareUri. For example, with timestamp 0 on a phone it adds noheader=true,
        // timestamp=0, source, is_tablet=false and one theme value.
        return Uri.Builder()
            .apply {
                appendQueryParameter("noheader", "true")
                appendQueryParameter("timestamp", timestamp.toString())
                appendQueryParameter("source", config.sourceParameter)
                appendQueryParameter("is_tablet", isTablet.toString())
                appendThemeParameter(this)
            }
            .build()
            .let { UriUtils.mergeQueryParameters(uri, it) }
            .let { super.prepareUri(it) }
    }

    override fun createWebViewClient(urlHandlers: List<UrlHandler>): AuthorizedWebViewClient {
        // In offline mode a CalendarWebViewClient built with context, tools, asserter, error
        // listener and assets folder name is used; otherwise the base client. Both get the same
        // url handlers.
        return if (config.offlineMode?.isEnabled == true) {
            CalendarWebViewClient(
                context,
                clientListener(),
                urlHandlers, webConfig().clientConfig(), tools, asserter, errorListener(), config.calendarAssetsFolderName
            )
        } else {
            super.createWebViewClient(urlHandlers)
        }
    }

    // region Lifecycle

    override fun onStart() {
        super.onStart()
        // stateManager starts after the base onStart and stops before the base onStop, so it is
        // active only inside the base lifecycle window.
        stateManager.onStart()
    }

    override fun onStop() {
        stateManager.onStop()
        super.onStop()
    }

    // endregion

    // region Handlers

    open fun appendThemeParameter(uriBuilder: Uri.Builder): Unit = with(uriBuilder) {
        // AUTO resolves to DARK or LIGHT from the current dark-theme state; any other mode sends
        // its own theme string. Exactly one theme parameter is appended per call.
        if (config.themeMode == Theme.AUTO) {
            if (DarkThemeUtils.isDarkTheme(context)) {
                appendQueryParameter("theme", Theme.DARK.theme)
            } else {
                appendQueryParameter("theme", Theme.LIGHT.theme)
            }
        } else {
            appendQueryParameter("theme", config.themeMode.theme)
        }
    }

    open fun reauthorize() {
        // Analytics and markReady run whatever the auth type is, before any token work.
        analytics.reportAppLoaded()
        stateManager.markReady()
        if (authProvider.authType == AuthType.TOKEN) {
            val account = host().activeAccount
            if (account == null) {
                logger.error("Failed to get auth data! Account is null.")
                // With no active account the callback never runs, so the wrapper gets neither a
                // token nor a failure.
                return
            }

            // Requests a token, where authorize refreshes one.
            host().accessTokenProvider().requestToken(account, authProvider.token, authCallback)
        } else {
            logger.info("Calendar auth type = ${authProvider.authType}")
        }
    }

    open fun onAuthFailure() {
        val currentAccount = host().activeAccount
        analytics.reportWebAuthFailed()
        logger.warn(
            LogBuilder("WebView auth failure for")
                .addString("account", currentAccount?.login)
                .addString("url", url)
                .build()
        )
        // Without an active account only analytics and the warning happen.
        if (currentAccount != null) {
            invalidateAuth(currentAccount)
            // The current url is run through prepareUri again, so the retried request carries the
            // latest timestamp and theme.
            requestStrategy.handleAuthError(
                prepareUri(Uri.parse(url)).toString()
            )
        }
    }

    open fun handleExit(shouldExit: Boolean) {
        // Only true closes the view; false is ignored.
        if (shouldExit) {
            analytics.reportForceExit()
            view.close()
        }
    }

    open fun onErrorReceived(title: String, description: String) {
        // The title and description come straight from the page, unlike in onPageLoadFailed.
        errorShown = true
        analytics.reportWebError()
        showErrorScreen(title, description)
    }

    open fun onInitWebViewListeners() {
        webViewWrapper.setOnToggle { handleExit(it) }
        webViewWrapper.setOnTimeChanged {
            // Stored for later prepareUri calls and pushed to the view at once.
            timestamp = it
            view.updateTimestamp(timestamp)
        }
        webViewWrapper.setOnRouterStateChanged { onNewRoute(it) }
        webViewWrapper.setOnPairEvent { title, description -> onErrorReceived(title, description) }
        webViewWrapper.setOnPageError { onAuthFailure() }
        webViewWrapper.setOnCancel { reauthorize() }
        webViewWrapper.setOnRefresh { view.reloadContent() }
        webViewWrapper.setOnReady { view.hideLoading() }
        webViewWrapper.setOnAuthCallback { key, data ->
            logger.debug(
                LogBuilder("On store data with").addString("key", key).addString("data", data).build()
            )
            // Page-supplied key/data pairs are kept in cache; the string event reads them back by
            // key, and the events-loaded event clears the whole cache.
            cache.put(key, data)
        }
        webViewWrapper.setOnStringEvent { key ->
            logger.debug(LogBuilder("On read data with").addString("key", key).build())
            val data = cache.get(key)
            // The reply map always holds the requested key next to whatever cache returned for it.
            webViewWrapper.sendReadDataResult(
                mapOf(
                    "key" to key,
                    "data" to data
                )
            )
        }
        webViewWrapper.setOnEventsLoaded {
            logger.debug("On clear data")
            cache.clear()
        }
        webViewWrapper.setOnUrlChanged { openPopupUrl(it) }
        // Every page-loaded event from the wrapper triggers a token refresh through authorize.
        webViewWrapper.setOnPageLoaded { authorize() }
    }

    open fun openPopupUrl(url: String) {
        logger.info("On open popup for url : $url")
        view.openPopup(url)
    }

    open fun authorize() {
        analytics.reportRefreshOauthToken()

        // Only TOKEN auth calls the host token provider; other types are just logged.
        if (authProvider.authType == AuthType.TOKEN) {
            val account = host().activeAccount
            if (account == null) {
                logger.error("Failed to get auth data! Account is null.")
                return
            }

            host().accessTokenProvider().refreshToken(account, authProvider.token, authCallback)
        } else {
            logger.info("Calendar auth type = ${authProvider.authType}")
        }
    }

    private fun showErrorScreen(title: String, description: String) {
        analytics.reportErrorViewShown()
        // Loading is hidden before the error is shown, so the two are not visible together.
        view.hideLoading()
        view.showError(title, description)
    }

    // endregion

    companion object
}
