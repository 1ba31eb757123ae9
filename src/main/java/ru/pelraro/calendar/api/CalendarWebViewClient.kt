/*
 * Calendar web view client that serves the calendar page from bundled assets instead of the
 * network. Each intercepted request is first checked against the configured offline URLs. On a
 * match, it serves index.html from the calendar asset folder, either with placeholders replaced by
 * the HTML replacer or through the WebViewAssetLoader. Otherwise, the request path is mapped onto
 * the same asset folder. Only when neither lookup yields a response with data does the request go
 * on to AuthorizedWebViewClient. Asset loader failures are logged, reported to the asserter and
 * treated as no response. SSL errors and URL overrides are only logged before delegating.
 */
package ru.pelraro.calendar.api

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.portal.app.adapter.asserter.Asserter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.utils.TlsChecker

open class CalendarWebViewClient(
    context: Context,
    logger: Logger,
    handlers: List<UrlHandler>,
    isDebugMode: Boolean,
    private val calendarTools: CalendarTools,
    private val asserter: Asserter,
    extraTlsChecker: TlsChecker,
    private val calendarAssetsFolderName: String
) : AuthorizedWebViewClient(handlers, isDebugMode, extraTlsChecker) {
    companion object {
        private val TAG = "CalendarWebViewClient"
    }

    private val logger = logger.createLogger(TAG)
    /**
     * Serves app assets under the WebViewAssetLoader default host appassets.androidplatform.net at
     * /assets/. The URIs built below use that host and prefix so they resolve through this
     * handler.
     */
    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .build()

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
        logger.debug(
            LogBuilder("Intercept")
                .addObject("request")
                .addString("url", request.url.toString())
                .addString("method", request.method)
                .addString("webview", "${view?.hashCode()}")
                .endObject()
                .build()
        )
        // Takes the first offline URL that appears anywhere in the full request URL, query
        // included. For example, "H?" matches a request URL containing "H?view=day".
        val offlineUrl = calendarTools.customUrls.offlineUrls.firstOrNull {
            request.url.toString().contains(it)
        }
        if (offlineUrl != null) {
            val responseByIndexHtml =
                calendarTools.htmlReplacer.loadFileResponse(
                    "${calendarAssetsFolderName}/index.html"
                )
                    ?: run {
                        logger.debug(
                            "${
                                LogBuilder("Response for")
                                    .addString("url", request.url.toString())
                                    .build()
                            } has not been replaced"
                        )
                        // Points the asset loader at assets/<folder>/index.html, the same file the
                        // replacer would have opened.
                        val url = Uri.parse("https://appassets.androidplatform.net/assets/$calendarAssetsFolderName/index.html")
                        interceptRequestSafely(
                            view,
                            request,
                            url
                        )
                    }

            logger.debug(
                LogBuilder()
                    .addObject("request")
                    .addString("url", request.url.toString())
                    .endObject()
                    .build()
            )

            // A response whose data is null counts as missing, so the request falls through to the
            // path-based lookup below.
            responseByIndexHtml?.let {
                if (it.data != null) {
                    logger.debug("Web resource response with valid data")
                    return responseByIndexHtml
                }
            }
        }

        // Keeps only the request path and drops the original host and query. For example, path
        // /js/app.js with folder "cal" loads assets/cal/js/app.js.
        val uri = Uri.parse("https://appassets.androidplatform.net/assets/$calendarAssetsFolderName${request.url.path}")
        val response = interceptRequestSafely(view, request, uri)
        logger.debug(
            LogBuilder()
                .addObject("request")
                .addString("url", request.url.toString())
                .endObject()
                .build()
        )

        response?.let {
            if (it.data != null) {
                logger.debug("Web resource response with valid data")
                return response
            }
        }

        // Reached only when neither asset lookup produced data, so the parent client handles the
        // real network request.
        return super.shouldInterceptRequest(view, request)
    }

    private fun interceptRequestSafely(
        view: WebView?,
        request: WebResourceRequest,
        uri: Uri
    ): WebResourceResponse? {
        // Only RuntimeException is caught here; any other Throwable propagates to the web view.
        return try {
            assetLoader.shouldInterceptRequest(uri)
        } catch (e: RuntimeException) {
            // Joins the web view hash, the original request and the rewritten asset URI with
            // semicolons, so the failing mapping can be traced.
            val message = buildString {
                append(LogBuilder("CalendarWebViewClient intercept request was failed for")
                    .addString("webview", "${view?.hashCode()}")
                    .build()
                )
                append(';')
                append(LogBuilder()
                    .addObject("request")
                    .addString("url", request.url.toString())
                    .addString("method", request.method)
                    .endObject()
                    .build()
                )
                append(';')
                append(LogBuilder()
                    .addObject("override")
                    .addString("url", uri.toString())
                    .endObject()
                    .build()
                )
            }
            logger.error(message, e)
            // Reports under the key "calendar_webview_client_error" with the same message and
            // exception that were logged.
            asserter.fail(
                "calendar_webview_client_error",
                message,
                e,
                true
            )
            // Returning null lets the caller try the next fallback instead of failing the request.
            null
        }
    }

    /**
     * Only logs here; how the SSL error is handled is left to the parent client.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        logger.debug(
            LogBuilder("On received ssl error.")
                .addInteger("webview", view.hashCode())
                .addString("handler", "$handler")
                .addString("error", "$error")
                .build()
        )
        super.onReceivedSslError(view, handler, error)
    }

    /**
     * Only logs here; whether the URL load is overridden is decided by the parent client.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logger.debug(
            LogBuilder("On override url loading.")
                .addInteger("webview", view.hashCode())
                .addString("url", "$url")
                .build()
        )
        return super.shouldOverrideUrlLoading(view, url)
    }

}
