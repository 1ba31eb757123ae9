package ru.pelraro.portal.app.adapter.logger

/**
 * Discards every line; its child loggers are itself.
 */
class EmptyLogger : Logger {
    override fun createLogger(tag: String): Logger = this

    override fun debug(message: String) = Unit

    override fun info(message: String) = Unit

    override fun warn(message: String) = Unit

    override fun error(message: String, cause: Throwable?) = Unit
}
