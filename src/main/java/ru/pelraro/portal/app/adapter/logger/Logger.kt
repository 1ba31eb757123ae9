package ru.pelraro.portal.app.adapter.logger

/**
 * Logger of a portal part; createLogger gives a child logger that tags its lines with the given tag.
 * The short forms d, log and w are the same as debug and warn.
 */
interface Logger {
    fun createLogger(tag: String): Logger

    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String)

    fun error(message: String, cause: Throwable? = null)

    fun d(message: String) = debug(message)

    fun log(message: String) = debug(message)

    fun w(message: String) = warn(message)
}
