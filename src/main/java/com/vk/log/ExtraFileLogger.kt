package com.vk.log

/**
 * A log of its own file, beside the main log.
 */
interface ExtraFileLogger {
    fun log(type: L.LogType, msg: String, ex: Throwable?, sync: Boolean)

    fun release()
}
