/*
 * Receives an asynchronous request's result: the parsed response, or an error text.
 */
package ru.pelraro.credentialsexchanger.data.network

interface ResponseCallback {

    fun onSuccess(response: Response)

    fun onFail(error: String)
}
