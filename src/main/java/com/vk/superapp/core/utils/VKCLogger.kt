/*
 * Prefixes each message with "[VKC] " and hands it to WebLogger at the matching level, but only
 * while the flag set through setVKCLogsEnabled is on; it starts on, so logging runs until switched
 * off.
 */
package com.vk.superapp.core.utils

object VKCLogger {
    private var logsEnabled: Boolean = true

    private fun runIfEnabled(block: () -> Unit) {
        if (logsEnabled) block()
    }

    fun d(msg: String?) {
        runIfEnabled {
            WebLogger.d("$LOG_PREFIX$msg")
        }
    }

    fun e(msg: String?) {
        runIfEnabled {
            WebLogger.e("$LOG_PREFIX$msg")
        }
    }

    fun e(msg: String?, error: Throwable?) {
        runIfEnabled {
            WebLogger.e("$LOG_PREFIX$msg", error)
        }
    }

    fun e(error: Throwable?) {
        runIfEnabled {
            WebLogger.e("${LOG_PREFIX}An error occurred", error)
        }
    }

    fun i(msg: String?) {
        runIfEnabled {
            WebLogger.i("$LOG_PREFIX$msg")
        }
    }

    fun setVKCLogsEnabled(enabled: Boolean) {
        logsEnabled = enabled
    }

    fun w(msg: String?) {
        runIfEnabled {
            WebLogger.w("$LOG_PREFIX$msg")
        }
    }

    /**
     * Unlike the other methods, this passes only the throwable, so WebLogger supplies its own
     * fixed text and no prefix is added.
     */
    fun w(error: Throwable?) {
        runIfEnabled {
            WebLogger.w(error)
        }
    }

    private const val LOG_PREFIX = "[VKC] "
}
