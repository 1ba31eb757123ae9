package ru.pelraro.util.log

/**
 * The app's logger handed out by the component graph; a child logger made by createLogger adds its
 * tag to the lines it writes.
 */
interface Logger : ru.pelraro.portal.app.adapter.logger.Logger {
    override fun createLogger(tag: String): Logger
}
