package com.vk.log.internal.target

import android.util.Log
import com.vk.log.L

/**
 * Where log lines go (a file, the Android log...).
 */
internal abstract class LogTarget {

    abstract fun log(type: L.LogType, tag: String?, msg: String?, sync: Boolean)

    /**
     * A line with an exception: the exception's stack trace is written after the message.
     */
    open fun log(type: L.LogType, tag: String?, msg: String?, th: Throwable?, sync: Boolean) {
        val text = if (th == null) msg else "${msg.orEmpty()}\n${Log.getStackTraceString(th)}"
        log(type, tag, text, sync)
    }

    abstract fun release()
}
