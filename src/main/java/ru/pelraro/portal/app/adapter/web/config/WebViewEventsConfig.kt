package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

/**
 * How the page's events reach the app: the name of the JS interface and which page logs are kept.
 */
interface WebViewEventsConfig {
    val webViewLogTagRegex: Pattern

    val isWebViewLoggingEnabled: Boolean

    val webViewInterfaceName: String
}
