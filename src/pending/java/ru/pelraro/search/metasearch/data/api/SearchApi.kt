/*
 * Runs blocking OkHttp requests and returns the response body as text. Every failure becomes an
 * exception, and each outcome is reported to analytics. `get` reports `Sent` before the call. The
 * shared `handleResponse` extension then reports `Success` or an error and may pass the body to
 * `handleErrorBody` for JSON error parsing. `post2` passes a null event name down this same path.
 */
package ru.pelraro.search.metasearch.data.api

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEvent
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEventName
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.exception.InvalidTokenException

class SearchApi(
    private val client: OkHttpClient,
    private val analyticsHandler: SearchAnalyticsHandler
) {

    /**
     * A success with no body throws IllegalStateException. On failure, for example a 500 response
     * whose body is `{"error":{"code":"x"}}`, `handleErrorBody` tracks `Error("500")` and throws
     * IOException, so the lines after it never run. A body without an `error` object falls through
     * to track `Error(code)` here and throw IllegalStateException.
     */
    private fun Response.handleResponse(analyticsNetworkEventName: AnalyticsNetworkEventName?): String {
        return if (isSuccessful) {
            analyticsHandler.trackNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Success)
            checkNotNull(body?.string()) { "Response body is null" }
        } else {
            body?.string()?.let {
                handleErrorBody(it, analyticsNetworkEventName, code)
            }
            analyticsHandler.trackNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Error(code.toString()))
            error("Request is not successful")
        }
    }

    private fun handleErrorBody(response: String, analyticsNetworkEventName: AnalyticsNetworkEventName?, errorCode: Int) {
        // The `JSONObject` constructor throws JSONException when the body is not a JSON object,
        // and that exception propagates in place of the ones below.
        val error = JSONObject(response).optJSONObject("error") ?: return
        if (error.optString("code") == "token_convert_failed") {
            analyticsHandler.trackNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Error("auth"))
            throw InvalidTokenException(error.toString())
        } else {
            analyticsHandler.trackNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Error(errorCode.toString()))
            throw IOException(error.toString())
        }
    }

    fun get(url: String, analyticsNetworkEventName: AnalyticsNetworkEventName): String {
        analyticsHandler.trackNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Sent)
        val request = Request.Builder()
            .url(url)
            .build()

        // `execute` blocks the calling thread. `use` closes the response even when
        // `handleResponse` throws.
        return client.newCall(request).execute().use { it.handleResponse(analyticsNetworkEventName) }
    }

    fun post2(url: String, requestBody: RequestBody): String {
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        // Unlike `get`, no `Sent` event is tracked here.
        return client.newCall(request).execute().use { it.handleResponse(null) }
    }

}
