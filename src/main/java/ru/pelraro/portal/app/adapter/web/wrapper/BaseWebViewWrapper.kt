package ru.pelraro.portal.app.adapter.web.wrapper

import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

/**
 * A WebView wrapper whose page can send events to the app through a JS interface.
 */
interface BaseWebViewWrapper : WebViewWrapper {
    fun enableWebViewEvents(config: WebViewEventsConfig)

    fun disableWebViewEvents(config: WebViewEventsConfig)
}
