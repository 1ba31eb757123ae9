package com.vk.api.sdk.utils.log

/**
 * A log that the host app can hand to the VK parts.
 */
interface Logger {
    enum class LogLevel { VERBOSE, DEBUG, WARNING, ERROR }

    fun log(level: LogLevel, msg: String?, error: Throwable?)
}
