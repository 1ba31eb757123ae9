package ru.pelraro.util.log

/**
 * Writes through the app's [Log] handlers, with the tags of the logger chain in front of each line.
 */
class LoggerImpl private constructor(private val tag: String?) : Logger {

    constructor() : this(null)

    private val log: Log = Log.getLog(LoggerImpl::class.java)

    override fun createLogger(tag: String): Logger =
        LoggerImpl(if (this.tag == null) tag else "${this.tag}/$tag")

    override fun debug(message: String) = log.d(format(message))

    override fun info(message: String) = log.i(format(message))

    override fun warn(message: String) = log.w(format(message))

    override fun error(message: String, cause: Throwable?) {
        if (cause == null) log.e(format(message)) else log.e(format(message), cause)
    }

    private fun format(message: String): String = if (tag == null) message else "[$tag] $message"
}
