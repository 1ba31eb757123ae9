/*
 * Shows calendar web content in a wrapped web view through the base authorized web view presenter.
 * initWebViewListeners connects events from the calendar wrapper (exit toggles, route changes, web
 * errors, cancellation, page errors, logout, page loads) to analytics, token requests and view
 * calls. Token requests go through the account manager's auth provider with one shared
 * NewEventAuthCallback, which passes the token back to calendarWebView. Outgoing URLs get
 * noheader, source, tablet and theme query parameters before the base class adds its own, and
 * loadUrl2 goes through the request strategy. Once an error is shown, the resultReceived flag
 * stops later page loads from replacing it with the loading state.
 */
package ru.pelraro.calendar.api.presenter

import android.content.Context
import android.net.Uri
import ru.pelraro.calendar.api.CalendarRouterState
import ru.pelraro.calendar.api.CalendarWebViewClient
import ru.pelraro.calendar.api.auth.AuthType
import ru.pelraro.calendar.api.auth.CalendarAuthProvider
import ru.pelraro.calendar.api.config.CalendarConfig
import ru.pelraro.calendar.api.request.strategy.RequestStrategy
import ru.pelraro.calendar.api.tools.CalendarAnalytics
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.asserter.Asserter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.presenter.BaseAuthorizedWebViewPresenter
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.utils.UriUtils
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

/**
 * Identifier returned by getPortalName to the base presenter.
 */
private const val PORTAL_NAME = "calendar_portal"

open class NewEventPresenterImpl protected constructor() : BaseAuthorizedWebViewPresenter(
    null, null, null, null, null, null, null, null, null, null, null, null, null, null
), NewEventPresenter {

    /**
     * Set only inside this class. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var view: NewEventPresenter.View
        private set

    /**
     * Target of every listener in initWebViewListeners and of the token calls made by
     * NewEventAuthCallback. It is also returned as the base presenter's web view wrapper.
     */
    override lateinit var calendarWebView: CalendarWebViewWrapper
        private set

    private lateinit var context: Context

    private lateinit var requestStrategy: RequestStrategy

    private lateinit var authProvider: CalendarAuthProvider

    /**
     * Created once with this presenter and reused by both requestAccessToken and
     * refreshAccessToken, so both paths deliver the token to calendarWebView.
     */
    private val authCallback = NewEventAuthCallback(this)

    private lateinit var config: CalendarConfig

    private lateinit var tools: CalendarTools

    /**
     * Nullable. When it is null, the logout listener skips opening the calendar but still closes
     * the view.
     */
    private var feature: CalendarFeature? = null

    private lateinit var asserter: Asserter

    private lateinit var logger: Logger

    /**
     * Becomes true after a web or load error is shown and is not reset in this class, so later
     * onPageLoaded calls no longer show loading or hide the error.
     */
    private var resultReceived = false

    /**
     * Sent as the is_tablet query parameter, as "true" or "false".
     */
    private var isTablet = false

    /**
     * Shown by onLoadFailed in place of the WebView's own error text.
     */
    private lateinit var errorTitle: String

    private lateinit var errorDescription: String

    private lateinit var analytics: CalendarAnalytics

    /**
     * Logs the new route and passes it unchanged to the view to open.
     */
    private fun handleRouterState(state: CalendarRouterState) {
        logger.info(LogBuilder("New route").addString("state", state.toString()).build())
        view.openRoute(state)
    }

    /**
     * Decides whether a failed load should show the error screen. The current page always
     * qualifies; any other URL needs a pattern that finds a match anywhere in it, not a full
     * match. Example: with offline mode off and a critical pattern "api", any URL containing "api"
     * returns true.
     */
    private fun isAllowedUrl(url: String): Boolean {
        if (currentUrl == url) return true
        // A missing offline-mode config counts as disabled.
        val offlineModeEnabled = config.offlineMode?.isEnabled ?: false
        // Offline mode checks the intercepted request urls, otherwise the critical ones
        val patterns = if (offlineModeEnabled)
            tools.customUrls.interceptRequestUrls
        else
            tools.customUrls.criticalUrlRegexps

        // Returns on the first pattern that finds a match. An empty list yields false unless the
        // URL equals currentUrl.
        patterns.forEach {
            val matcher = it.matcher(url)
            if (matcher.find()) return true
        }
        return false
    }

    /**
     * Every error screen goes through here, so the error-view analytics event is reported each
     * time.
     */
    private fun showError(title: String?, description: String?) {
        analytics.reportErrorViewShown()
        view.showError(title, description)
    }

    override fun getPortalName() = PORTAL_NAME

    /**
     * AUTO is resolved to dark or light from the current device theme, so the page always receives
     * a concrete value. DARK and LIGHT pass their own string. Example: AUTO on a device in dark
     * mode appends theme=dark.
     */
    open fun appendThemeParameter(builder: Uri.Builder) {
        if(config.themeMode == Theme.AUTO) {
            if (DarkThemeUtils.isDarkTheme(context)) {
                builder.appendQueryParameter(THEME_PARAM, Theme.DARK.theme)
            } else {
                builder.appendQueryParameter(THEME_PARAM, Theme.LIGHT.theme)
            }
        } else {
            builder.appendQueryParameter(THEME_PARAM, config.themeMode.theme)
        }
    }

    /**
     * Reports app load, then requests an access token only for TOKEN auth, with the result
     * reaching authCallback. With no active account, it logs and stops without any token call.
     */
    open fun requestTokenAuth() {
        analytics.reportAppLoaded()
        if (authProvider.getAuthType() == AuthType.TOKEN) {
            val account = getAccountManager().getActiveAccount()
            if (account == null) {
                logger.error("Failed to get auth data! Account is null.")
                return
            }
            getAccountManager()
                    .getAuthProvider()
                    .requestAccessToken(account, authProvider.getToken(), authCallback)
        } else logger.warn("Calendar auth type = ${authProvider.getAuthType()}")
    }

    /**
     * Runs when the wrapper reports a page error. For an active account, it marks that account's
     * auth as failed and then hands the current URL to the request strategy's auth-error handling,
     * rebuilt with this presenter's query parameters. With no account, it only reports and logs.
     */
    open fun onAuthFailure() {
        val account = getAccountManager().getActiveAccount()
        analytics.reportWebAuthFailed()
        logger.debug(LogBuilder("WebView auth failure for")
                .addString("account", account?.getLogin())
                .addString("url", currentUrl)
                .build()
        )
        if (account != null) {
            onAccountAuthFailed(account)
            requestStrategy.handleAuthError(buildUrlWithParams(Uri.parse(currentUrl)).toString())
        }
    }

    /**
     * Only a true flag closes the view; false is ignored.
     */
    open fun onExitRequested(isExit: Boolean) {
        if (isExit) {
            analytics.reportForceExit()
            view.close()
        }
    }

    /**
     * Setting resultReceived before showing the error keeps a later onPageLoaded from hiding it.
     */
    open fun onErrorReceived(title: String, description: String) {
        resultReceived = true
        analytics.reportWebError()
        showError(title, description)
    }

    /**
     * A cancel requests a new token, a page error runs the auth-failure path, and every
     * page-loaded event refreshes the token. The logout event opens the calendar feature, if
     * present, before closing the view.
     */
    open fun initWebViewListeners() {
        calendarWebView.setOnToggle {isExit -> onExitRequested(isExit) }
        calendarWebView.setOnRouterStateChanged { state -> handleRouterState(state) }
        calendarWebView.setOnPairEvent { title, description -> onErrorReceived(title, description) }
        calendarWebView.setOnCancel { requestTokenAuth() }
        calendarWebView.setOnPageError { onAuthFailure() }
        calendarWebView.setOnLogout {
            analytics.reportCreateNewEvent()
            feature?.openCalendar()
            view.close()
        }
        calendarWebView.setOnPageLoaded { onRetryAuth() }
    }

    /**
     * Makes the same account and auth-type checks as requestTokenAuth, but asks the provider to
     * refresh the token instead of requesting it.
     */
    open fun onRetryAuth() {
        analytics.reportRefreshOauthToken()
        if (authProvider.getAuthType() == AuthType.TOKEN) {
            val account = getAccountManager().getActiveAccount()
            if (account == null) {
                logger.error("Failed to get auth data! Account is null.")
                return
            }
            getAccountManager().getAuthProvider()
                    .refreshAccessToken(account, authProvider.getToken(), authCallback)
        } else logger.warn("Calendar auth type = " + authProvider.getAuthType())
    }

    override fun onViewAttached() {
        initWebViewListeners()
        super.onViewAttached()
        initWebViewListeners()
    }

    /**
     * Unless an error result has been shown, it shows the loading state and clears any error. It
     * then always passes the URL to a freshly created page-load handler.
     */
    override fun onPageLoaded(url: String) {
        logger.info(
            LogBuilder("On page loaded for")
                .addString("url", url)
                .addBool("result", resultReceived)
                .build()
        )
        if (!resultReceived) {
            view.showLoading()
            view.hideError()
        }
        getPageLoadHandlerFactory().create().onPageLoaded(url)
    }

    /**
     * The base class handles the failure first. Only failures on allowed URLs switch to the error
     * screen, and they use the presenter's own texts; this. is needed because the errorDescription
     * parameter shadows the field.
     */
    override fun onLoadFailed(url: String, errorCode: Int, errorDescription: String) {
        super.onLoadFailed(url, errorCode, errorDescription)
        logger.info(LogBuilder("On load failed for").addString("url", url).build())
        if (isAllowedUrl(url)) {
            resultReceived = true
            analytics.reportLoadFailed(errorCode, errorDescription)
            showError(this.errorTitle, this.errorDescription)
        }
    }

    /**
     * Merges four presenter parameters into the given URI, then applies the base class's
     * parameters. Example: with source "app", a phone and the LIGHT theme, it adds noheader=true,
     * source=app, is_tablet=false and theme=light.
     */
    override fun buildUrlWithParams(uri: Uri): Uri {
        val builder = Uri.Builder()
        builder.appendQueryParameter(NO_HEADER_PARAM, "true")
        builder.appendQueryParameter(SOURCE_PARAM, config.sourceParameter)
        builder.appendQueryParameter(TABLET_PARAM, isTablet.toString())
        appendThemeParameter(builder)
        val paramsUri = builder.build()
        return super.buildUrlWithParams(UriUtils.mergeQueryParameters(uri, paramsUri))
    }

    /**
     * Adds a handler after the base handlers. It takes any URL containing "calendar" and loads it
     * in calendarWebView with the source parameter merged in.
     */
    override fun createUrlHandlers(): List<UrlHandler> {
        val calendarUrlHandler = object : UrlHandler {
            override fun canHandle(url: String): Boolean = url.contains("calendar")

            override fun handle(url: String) {
                val builder = Uri.Builder()
                builder.appendQueryParameter(SOURCE_PARAM, config.sourceParameter)
                val uri = Uri.parse(url)
                val paramsUri = builder.build()
                val fullUrl = UriUtils.mergeQueryParameters(uri, paramsUri).toString()
                logger.info(LogBuilder("Handle next").addString("url", fullUrl).build())
                calendarWebView.loadUrl(fullUrl)
            }
        }
        return super.createUrlHandlers() + calendarUrlHandler
    }

    /**
     * With offline mode on, a CalendarWebViewClient built from the calendar tools, asserter and
     * assets folder replaces the base client. Otherwise the base client is used.
     */
    override fun createWebViewClient(urlHandlers: List<UrlHandler>): AuthorizedWebViewClient {
        val offlineModeEnabled = config.offlineMode?.isEnabled ?: false
        return if (offlineModeEnabled) CalendarWebViewClient(
                context,
                getAuthorizationDelegate(),
                urlHandlers,
                getHostConfig().getWebViewConfig(),
                tools,
                asserter,
                getWebViewClientListener(),
                config.calendarAssetsFolderName)
        else super.createWebViewClient(urlHandlers)
    }

    override fun getWebViewWrapper(): WebViewWrapper? {
        return calendarWebView
    }

    /**
     * Loads of this kind go through the request strategy rather than straight to the web view.
     */
    override fun loadUrl2(url: String) {
        requestStrategy.loadUrl(url)
    }
}

/**
 * Query parameter names added by buildUrlWithParams and appendThemeParameter; the calendar URL
 * handler also uses the source parameter.
 */
private const val THEME_PARAM = "theme"
private const val NO_HEADER_PARAM = "noheader"
private const val SOURCE_PARAM = "source"
private const val TABLET_PARAM = "is_tablet"
