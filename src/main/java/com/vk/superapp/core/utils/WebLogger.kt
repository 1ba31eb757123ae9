/*
 * Fans every log call out to a set of sinks: a built-in one that writes through L, and any
 * external SDK loggers added later. The public methods strip signature data with
 * SecureInfoStripper before fan-out. Each sink maps the integer level to its own levels. The set
 * is created lazily on first use.
 */
package com.vk.superapp.core.utils

import com.vk.api.sdk.utils.SecureInfoStripper
import com.vk.log.L

object WebLogger {
    private val loggerLazy = lazy {
        CompositeLogger.of(SuperappKitLogger())
    }

    private val compositeLogger by loggerLazy

    /**
     * The adapter keeps default identity equality, so adding the same external logger twice
     * registers two adapters and duplicates its output.
     */
    fun addExternalLogger(extLogger: com.vk.api.sdk.utils.log.Logger) {
        compositeLogger.addLogger(ExternalLoggerAdapter(extLogger))
    }

    fun d(msg: String?) {
        compositeLogger.log(DEBUG, SecureInfoStripper.SIGN_STRIPPER_DEFAULT.strip(msg), null)
    }

    fun e(msg: String?) {
        compositeLogger.log(ERROR, SecureInfoStripper.SIGN_STRIPPER_DEFAULT.strip(msg), null)
    }

    fun e(msg: String?, error: Throwable?) {
        compositeLogger.log(ERROR, SecureInfoStripper.SIGN_STRIPPER_DEFAULT.strip(msg), error)
    }

    fun e(error: Throwable?) {
        compositeLogger.log(ERROR, "An error occurred", error)
    }

    fun i(msg: String?) {
        compositeLogger.log(INFO, SecureInfoStripper.SIGN_STRIPPER_DEFAULT.strip(msg), null)
    }

    fun w(msg: String?) {
        compositeLogger.log(WARN, SecureInfoStripper.SIGN_STRIPPER_DEFAULT.strip(msg), null)
    }

    fun w(error: Throwable?) {
        compositeLogger.log(WARN, "An error occurred", error)
    }

    /**
     * INFO has no branch in either sink, so it falls through to verbose output.
     */
    const val DEBUG = 1
    const val INFO = 2
    const val WARN = 3
    const val ERROR = 4

    interface Logger {
        fun log(level: Int, msg: String?, error: Throwable?)
    }

    private class CompositeLogger(private val loggers: MutableSet<Logger>) : Logger {
        companion object {
            fun of(vararg loggers: Logger) = CompositeLogger(loggers.toHashSet())
        }

        /**
         * Sinks are called in HashSet iteration order, which is unspecified, so built-in and
         * external output may come in either order.
         */
        override fun log(level: Int, msg: String?, error: Throwable?) {
            loggers.forEach {
                it.log(level, msg, error)
            }
        }

        fun addLogger(logger: Logger) = loggers.add(logger)
    }

    private class SuperappKitLogger : Logger {
        override fun log(level: Int, msg: String?, error: Throwable?) {
            val saMsg = SecureInfoStripper.SIGN_STRIPPER_DEFAULT.strip(msg)

            when (level) {
                // A null message is logged as the text "null" because of toString.
                DEBUG -> if (error != null) L.d(error, saMsg.toString()) else L.d(saMsg.toString())
                WARN -> if (error != null) L.w(error, saMsg.toString()) else L.w(saMsg.toString())
                ERROR -> if (error != null) L.e(error, saMsg.toString()) else L.e(saMsg.toString())
                else -> if (error != null) L.v(error, saMsg.toString()) else L.v(saMsg.toString())
            }
        }
    }

    private class ExternalLoggerAdapter(private val logger: com.vk.api.sdk.utils.log.Logger) :
        Logger {
        override fun log(level: Int, msg: String?, error: Throwable?) {
            when (level) {
                // The message is not stripped here, so it relies on the public methods having
                // stripped it already; null becomes "null".
                DEBUG -> logger.log(com.vk.api.sdk.utils.log.Logger.LogLevel.DEBUG, msg.toString(), error)
                WARN -> logger.log(com.vk.api.sdk.utils.log.Logger.LogLevel.WARNING, msg.toString(), error)
                ERROR -> logger.log(com.vk.api.sdk.utils.log.Logger.LogLevel.ERROR, msg.toString(), error)
                else -> logger.log(com.vk.api.sdk.utils.log.Logger.LogLevel.VERBOSE, msg.toString(), error)
            }
        }
    }
}
