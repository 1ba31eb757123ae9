package com.vk.log

/**
 * A logger of messages and errors. Both methods do nothing by default.
 */
interface Logger {
    /**
     * Logging method writes log messages that contain information.
     */
    fun log(msg: String) {}

    /**
     * Logging method write to log about exceptions `Throwable` with additional information about
     * detected errors.
     */
    fun logError(e: Throwable, msg: String) {}

    /**
     * EMPTY inherits both no-op defaults, so it can stand in wherever a logger is required but
     * nothing should be recorded.
     */
    companion object {
        /**
         * A logger that ignores all records.
         */
        val EMPTY: Logger = object : Logger {}
    }
}
