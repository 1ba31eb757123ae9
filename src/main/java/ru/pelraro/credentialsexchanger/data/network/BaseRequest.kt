package ru.pelraro.credentialsexchanger.data.network

/**
 * One credentials exchange request: builds its HTTP request and parses the HTTP answer into a
 * Response.
 */
abstract class BaseRequest {

    protected abstract fun createRequest(): okhttp3.Request

    protected abstract fun parseResponse(response: okhttp3.Response): Response
}
