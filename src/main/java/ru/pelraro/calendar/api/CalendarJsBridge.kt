/*
 * Receives calls from a web page's JavaScript through Android's WebView bridge and relays each one
 * to a Kotlin listener on the main thread. Each exposed method first writes a debug log entry,
 * then posts the matching listener call to a main-looper Handler. WebView invokes JavaScript
 * interface methods on a background thread, so that post is what lets listeners touch UI. Every
 * listener is a replaceable property that by default only logs a warning. The exception is
 * SendLog, which only logs.
 */
package ru.pelraro.calendar.api

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.util.log.Formats
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.LogFilter

class CalendarJsBridge(parentLogger: Logger) {

    /**
     * Built from JSON and string-encoded JSON formats for the description and title keys. It is
     * applied only to the SendLog text and the StoreDataV2 payload, and only to their logged
     * copies.
     */
    private val logFilter: LogFilter =
        LogFilter(
            *arrayOf(
                Formats.newJsonFormat(DESCRIPTION_PARAM),
                Formats.newJsonFormat(TITLE_PARAM),
                Formats.newStringEncodedJsonFormat(DESCRIPTION_PARAM),
                Formats.newStringEncodedJsonFormat(TITLE_PARAM)
            )
        )

    /**
     * Child of the logger passed in, tagged with TAG, so every entry from this bridge carries the
     * same tag.
     */
    private val logger: Logger = parentLogger.createLogger(TAG)

    /**
     * Bound to the main looper, so every posted listener call runs on the UI thread whatever
     * thread the script call arrived on.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each listener is read when the posted block runs, not when it is posted. Replacing one after
     * a call is posted but before it runs therefore sends that call to the new listener.
     */
    var onDateChangedListener: (dateTs: Long) -> Unit = {
        logger.w("On date changed listener is empty")
    }

    var onRouteChangedListener: (routeState: CalendarRouterState) -> Unit = {
        logger.w("On route changed listener is empty")
    }

    var onBackPressedListener: (isExit: Boolean) -> Unit = {
        logger.w("On back pressed listener is empty")
    }

    var onErrorListener: (title: String, description: String) -> Unit = { _, _ ->
        logger.w("On error listener is empty")
    }

    var onAppLoadedListener: () -> Unit = {
        logger.w("On app loaded listener is empty")
    }

    var onAuthErrorListener: () -> Unit = {
        logger.w("On auth error listener is empty")
    }

    var onOpenPopupListener: (url: String) -> Unit = {
        logger.w("On open popup listener is empty")
    }

    var onClosePopupListener: () -> Unit = {
        logger.w("On close popup listener is empty")
    }

    var onShowSpinnerListener: () -> Unit = {
        logger.w("On show spinner listener is empty")
    }

    var onHideSpinnerListener: () -> Unit = {
        logger.w("On hide spinner listener is empty")
    }

    var onStoreDataListener: (key: String, data: String) -> Unit = { _, _ ->
        logger.w("On store data listener is empty")
    }

    var onReadDataListener: (key: String) -> Unit = { _ ->
        logger.w("On read data listener is empty")
    }

    var onClearDataListener: () -> Unit = {
        logger.w("On clear data listener is empty")
    }

    var onRefreshOauthTokenListener: () -> Unit = {
        logger.w("On refresh oauth token listener is empty")
    }

    /**
     * The date is taken as epoch milliseconds, since it goes straight into Date(long). The
     * dd/MM/yyyy string exists only for the log.
     */
    @Keep
    @JavascriptInterface
    fun onDateChanged(date: Long) {
        logger.d(
            LogBuilder(DateChanged)
                .addLong("date", date)
                .addString("date_str", dateFormat.format(Date(date)))
                .build()
        )
        handler.post { onDateChangedListener(date) }
    }

    /**
     * needBottomBar is logged but does not reach the router state.
     */
    @Keep
    @JavascriptInterface
    fun onRouteChange(
        state: String,
        title: String?,
        needCalendarToolbar: Boolean,
        needBottomBar: Boolean
    ) {
        logger.d(
            LogBuilder(RouteChanged)
                .addString("state", state)
                .addBool("needCalendarToolbar", needCalendarToolbar)
                .addBool("needBottomBar", needBottomBar)
                .build()
        )
        // Unknown routes fall back to a generic state titled by the page
        val routerState = CalendarRouterState.findByJsName(state)
            ?: CalendarRouterState.Other(needCalendarToolbar) { title ?: "" }
        // A known state ignores title and needCalendarToolbar. The fallback Other gets the toolbar
        // flag and a title supplier that turns a null title into an empty string.
        handler.post { onRouteChangedListener(routerState) }
    }

    /**
     * Same as the four-argument overload, plus showBackButton, which is only logged. The resulting
     * router state is built identically.
     */
    @Keep
    @JavascriptInterface
    fun onRouteChange(
        state: String,
        title: String?,
        needCalendarToolbar: Boolean,
        needBottomBar: Boolean,
        showBackButton: Boolean
    ) {
        logger.d(
            LogBuilder(RouteChanged)
                .addString("state", state)
                .addBool("needCalendarToolbar", needCalendarToolbar)
                .addBool("needBottomBar", needBottomBar)
                .addBool("showBackButton", showBackButton)
                .build()
        )
        val routerState = CalendarRouterState.findByJsName(state)
            ?: CalendarRouterState.Other(needCalendarToolbar) { title ?: "" }
        handler.post { onRouteChangedListener(routerState) }
    }

    @Keep
    @JavascriptInterface
    fun onBackPressed(isExit: Boolean) {
        // isExit is passed through unchanged, so the listener decides what exiting means.
        logger.d(LogBuilder(BackPressed).addBool("isExit", isExit).build())
        handler.post { onBackPressedListener(isExit) }
    }

    /**
     * Only the event name is logged; title and description go to the listener without being
     * logged.
     */
    @Keep
    @JavascriptInterface
    fun onErrorOccurred(title: String, description: String) {
        logger.d(LogBuilder(ErrorOccurred).build())
        handler.post { onErrorListener(title, description) }
    }

    @Keep
    @JavascriptInterface
    fun onAppLoaded() {
        logger.d(AppLoaded)
        handler.post { onAppLoadedListener() }
    }

    @Keep
    @JavascriptInterface
    fun HandleAuthError() {
        logger.d(HandleAuthError)
        handler.post { onAuthErrorListener() }
    }

    /**
     * The URL is passed to the listener exactly as the script sent it.
     */
    @Keep
    @JavascriptInterface
    fun OpenPopup(url: String) {
        logger.d(
            LogBuilder(OpenPopup)
                .addString("url", url)
                .toString()
        )
        handler.post { onOpenPopupListener(url) }
    }

    @Keep
    @JavascriptInterface
    fun ClosePopup() {
        logger.d(ClosePopup)
        handler.post { onClosePopupListener() }
    }

    /**
     * Has no listener and does not touch the Handler. The filtered text is logged on the calling
     * thread.
     */
    @Keep
    @JavascriptInterface
    fun SendLog(log: String) {
        logger.d(LogBuilder(SendLog).addString("log", logFilter.filter(log)).build())
    }

    @Keep
    @JavascriptInterface
    fun ShowSpinner() {
        logger.d(ShowSpinner)
        handler.post { onShowSpinnerListener() }
    }

    @Keep
    @JavascriptInterface
    fun HideSpinner() {
        logger.d(HideSpinner)
        handler.post { onHideSpinnerListener() }
    }

    /**
     * The logged data goes through logFilter, but the listener receives the unmodified data
     * string.
     */
    @Keep
    @JavascriptInterface
    fun StoreDataV2(key: String, data: String) {
        logger.d(
            LogBuilder(StoreData)
                .addString("key", key)
                .addString("data", logFilter.filter(data))
                .build()
        )
        handler.post { onStoreDataListener(key, data) }
    }

    /**
     * Returns nothing to the script; the key is only logged and handed to the listener.
     */
    @Keep
    @JavascriptInterface
    fun ReadDataV2(key: String) {
        logger.d(LogBuilder(ReadData).addString("key", key).build())
        handler.post { onReadDataListener(key) }
    }

    @Keep
    @JavascriptInterface
    fun ClearData() {
        logger.d(ClearData)
        handler.post { onClearDataListener() }
    }

    /**
     * Only signals the listener. No token value passes through this method.
     */
    @Keep
    @JavascriptInterface
    fun RefreshOauthToken() {
        logger.d(RefreshOauthToken)
        handler.post { onRefreshOauthTokenListener() }
    }

    /**
     * Besides the tag and filter keys, holds one log label per bridge method, each ending in a
     * period.
     */
    companion object {
        private const val TAG = "CalendarJsBridge"

        private const val DESCRIPTION_PARAM = "description"
        private const val TITLE_PARAM = "title"

        private const val DateChanged = "onDateChanged."
        private const val BackPressed = "onBackPressed."
        private const val RouteChanged = "onRouteChange."
        private const val AppLoaded = "onAppLoaded."
        private const val HandleAuthError = "HandleAuthError."
        private const val OpenPopup = "OpenPopup."
        private const val ClosePopup = "ClosePopup."
        private const val SendLog = "SendLog."
        private const val ErrorOccurred = "onErrorOccurred."
        private const val ShowSpinner = "ShowSpinner."
        private const val HideSpinner = "HideSpinner."
        private const val StoreData = "StoreDataV2."
        private const val ReadData = "ReadDataV2."
        private const val ClearData = "ClearData."
        private const val RefreshOauthToken = "RefreshOauthToken."

        /**
         * Shared by every bridge instance and used only to build the readable date in the
         * onDateChanged log. The English locale fixes the digit format.
         */
        private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    }
}
