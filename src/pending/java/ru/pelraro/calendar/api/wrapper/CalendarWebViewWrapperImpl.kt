/*
 * Connects the calendar web page to native code in both directions. Incoming events arrive through
 * a CalendarJsBridge exposed to the page's JavaScript, and each setOn method hands its callback to
 * one bridge listener. Outgoing calls build javascript: URLs that call functions on
 * window.ExternalRouter and load them into the web view. The bridge exists only between
 * enableWebViewEvents and disableWebViewEvents, so listeners must be registered after enabling and
 * again after each re-enable.
 */
package ru.pelraro.calendar.api.wrapper

import android.annotation.SuppressLint
import android.webkit.WebView
import org.json.JSONObject
import ru.pelraro.calendar.api.CalendarJsBridge
import ru.pelraro.calendar.api.CalendarRouterState
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapperImpl

class CalendarWebViewWrapperImpl protected constructor() : BaseWebViewWrapperImpl(null, null, null, null),
    CalendarWebViewWrapper	 {
    /**
     * Null until enableWebViewEvents and again after disableWebViewEvents; any setOn call made
     * while it is null does nothing and the callback is dropped.
     */
    private var jsBridge: CalendarJsBridge? = null

    /**
     * Must be assigned before any method that logs runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: Logger



    override fun setOnPageLoaded(action: () -> Unit) {
        jsBridge?.setRefreshOauthTokenListener(action)
    }

    override fun setOnPageError(action: () -> Unit) {
        jsBridge?.setAuthErrorListener(action)
    }

    override fun setOnPairEvent(action: (code: String, description: String) -> Unit) {
        jsBridge?.setErrorListener(action)
    }

    override fun setOnTimeChanged(action: (Long) -> Unit) {
        jsBridge?.setDateChangedListener(action)
    }

    override fun setOnEventsLoaded(action: () -> Unit) {
        jsBridge?.setClearDataListener(action)
    }

    override fun setOnAuthCallback(action: (key: String, data: String) -> Unit) {
        jsBridge?.setStoreDataListener(action)
    }

    override fun setOnToggle(action: (isShown: Boolean) -> Unit) {
        jsBridge?.setBackPressedListener(action)
    }

    override fun setOauthToken(token: String) {
        logger.log("On set oauth token with webView = $webView")
        // JSONObject.quote wraps the token in double quotes and escapes it, so the token ab"c
        // becomes "ab\"c" and cannot end the script's string literal early.
        webView?.loadUrl("javascript:window.ExternalRouter.SetOauthToken(${JSONObject.quote(token)})")
    }

    override fun setOauthTokenFailed() {
        logger.log("On set oauth token failed with webView = $webView")
        webView?.loadUrl("javascript:window.ExternalRouter.SetOauthTokenFailed()")
    }

    override fun setOnReady(action: () -> Unit) {
        jsBridge?.setHideSpinnerListener(action)
    }

    override fun setOnRefresh(action: () -> Unit) {
        jsBridge?.setRefreshListener(action)
    }

    override fun notifyAuthSuccess() {
        logger.log("On get auth success with webView = $webView")
        webView?.loadUrl("javascript:window.ExternalRouter.GetAuthSuccess()")
    }

    override fun setOnCancel(action: () -> Unit) {
        jsBridge?.setAppLoadedListener(action)
    }

    override fun sendReadDataResult(data: Map<String, String>) {
        // A map of "a" to "1" serializes to {"a":"1"}, which is already a JavaScript object
        // literal, so it is passed to ReadDataResult unquoted.
        val jsonString = JSONObject(data).toString()
        logger.log("Launch ReadDataResult($jsonString) with webView = $webView")
        webView?.loadUrl("javascript:window.ExternalRouter.ReadDataResult($jsonString)")
    }

    @SuppressLint("JavascriptInterface")
    override fun enableWebViewEvents(config: WebViewEventsConfig) {
        super.enableWebViewEvents(config)
        logger.log("On enable web view events")
        // The null check keeps one bridge and stops repeated enable calls from adding the
        // interface a second time.
        if (jsBridge == null) {
            jsBridge = CalendarJsBridge(context)
            logger.log("On add calendar javascript interface")
            // The page sees the bridge as window.CalendarJsBridge, and this name must match the
            // one removed in disableWebViewEvents.
            webView?.addJavascriptInterface(jsBridge!!, "CalendarJsBridge")
        }
    }

    override fun setOnStringEvent(action: (String) -> Unit) {
        jsBridge?.setReadDataListener(action)
    }

    override fun setOnRouterStateChanged(action: (CalendarRouterState) -> Unit) {
        jsBridge?.setRouteChangedListener(action)
    }

    override fun setOnLogout(action: () -> Unit) {
        jsBridge?.setClosePopupListener(action)
    }

    override fun disableWebViewEvents(config: WebViewEventsConfig) {
        super.disableWebViewEvents(config)
        logger.log("On disable web view events")
        // Clearing the field means the next enable builds a fresh bridge without the old
        // listeners.
        if (jsBridge != null) {
            webView?.removeJavascriptInterface("CalendarJsBridge")
            logger.log("On remove calendar javascript interface")
            jsBridge = null
        }
    }

    override fun setOnUrlChanged(action: (String) -> Unit) {
        jsBridge?.setOpenPopupListener(action)
    }

    companion object
}
