package ru.pelraro.logic.processors.auth

/**
 * Lets the no-auth cases through to the wrapped handler one at a time.
 */
class SerialNoAuthHandler(private val handler: NoAuthHandler) : NoAuthHandler
