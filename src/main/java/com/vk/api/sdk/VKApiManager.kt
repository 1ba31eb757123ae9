/*
 * Turns each call into a form post of the call's own params plus v, lang and, once set, the access
 * token. It sends the post synchronously on the configured OkHttp client, then returns the parsed
 * result or throws. The credentials are shared state, written by setCredentials and read by
 * execute from any thread.
 */
package com.vk.api.sdk

import com.google.gson.stream.JsonReader
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.common.api.generated.ApiMethodCall
import java.io.IOException
import java.io.StringReader
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * Sends API methods to https://api.<VKHost>/method/<name> as form posts with the current
 * credentials, and turns the answer into the call's result or a VKApiExecutionException.
 */
open class VKApiManager(val config: VKApiConfig) {

    /**
     * Volatile, so a token set on one thread is seen by calls running on others; until
     * setCredentials runs it is null and calls go out without access_token.
     */
    @Volatile
    private var credentials: Credentials? = null

    fun setCredentials(accessToken: String, secret: String?, expiresInSec: Int, createdMs: Long) {
        credentials = Credentials(accessToken, secret, expiresInSec, createdMs)
    }

    fun <T> execute(call: ApiMethodCall<T>): T {
        val form = FormBody.Builder()
        call.params.forEach { (name, value) -> form.add(name, value) }
        form.add("v", config.version)
        form.add("lang", config.lang)
        credentials?.let { form.add("access_token", it.accessToken) }
        val request = Request.Builder()
            .url("https://api.${VKHost.getHost()}/method/${call.method}")
            .post(form.build())
            .build()
        // use closes the response even when the body is missing and the IOException is thrown.
        val body = config.okHttpClient.newCall(request).execute().use { response ->
            response.body?.string() ?: throw IOException("Empty answer to ${call.method}, HTTP ${response.code}")
        }
        // An answer holding an "error" object becomes an exception before parsing, so
        // parseResponse only sees success answers; text that is not JSON makes JSONObject throw a
        // JSONException.
        JSONObject(body).optJSONObject("error")?.let { throw VKApiExecutionException.parse(it, call.method) }
        // The same body string is read again, as a stream, by the call's own parser.
        return call.parseResponse(JsonReader(StringReader(body)))
    }

    private class Credentials(
        val accessToken: String,
        val secret: String?,
        val expiresInSec: Int,
        val createdMs: Long
    )
}
