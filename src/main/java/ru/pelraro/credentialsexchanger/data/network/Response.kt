package ru.pelraro.credentialsexchanger.data.network

/**
 * Parsed answer of a credentials exchange request: a Success of the request's own kind, or a Fail
 * carrying the error text.
 */
abstract class Response {

    open class Success : Response()

    open class Fail(val error: String) : Response()
}
