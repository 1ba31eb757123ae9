/*
 * Sends an HTTP request asynchronously and routes the outcome to a ResponseCallback. The subclass
 * builds the request with createRequest and turns the reply into a Response with parseResponse.
 * The call is enqueued through Firebase Performance's OkHttp wrapper so it is traced. Transport
 * errors and Fail results reach onFail, and Success results reach onSuccess.
 */
package ru.pelraro.credentialsexchanger.data.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient

abstract class BaseAsyncRequest(
    private val client: OkHttpClient
) : BaseRequest() {

    fun sendRequest(responseCallback: ResponseCallback) {
        val request = createRequest()
        try {
            // OkHttp runs these callbacks on its own background thread, so receivers must not
            // touch views directly.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A fixed text stands in when the exception has no message, so onFail never
                    // receives null.
                    responseCallback.onFail(e.message ?: "BaseAsyncRequest IOException")
                }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val result = parseResponse(response)
                    if (result is Response.Success) {
                        responseCallback.onSuccess(result)
                    } else if (result is Response.Fail) {
                        responseCallback.onFail(result.error)
                    }
                }
            })
        } catch (e: Exception) {
            // This covers exceptions thrown while creating or enqueuing the call. It does not
            // cover createRequest, which runs before the try.
            responseCallback.onFail(e.toString())
        }
    }
}
