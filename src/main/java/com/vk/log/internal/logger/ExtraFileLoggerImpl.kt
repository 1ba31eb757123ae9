/*
 * Sends one named extra log to its own file target. Each record is checked against the enabled
 * callback first, then written with the file name and a colon as its tag.
 */
package com.vk.log.internal.logger

import com.vk.log.ExtraFileLogger
import com.vk.log.L
import com.vk.log.internal.target.FileTarget
import com.vk.log.internal.writable.FileWritable
import com.vk.log.settings.FileSettings

internal class ExtraFileLoggerImpl(writable: FileWritable, settings: FileSettings, private val fileName: String, private val enabled: () -> Boolean) : ExtraFileLogger {

    /**
     * Built on first use, so the writer is initialized only when a record passes the enabled check
     * or when release is called.
     */
    private val target: FileTarget by lazy {
        FileTarget(settings.copy(fileName = fileName), writable)
    }

    override fun log(type: L.LogType, msg: String, ex: Throwable?, sync: Boolean) {
        if (!enabled()) {
            return
        }
        target.log(type, "$fileName: ", msg, ex, sync)
    }

    override fun release() {
        target.release()
    }
}
