package com.vk.log

import android.util.Log

/**
 * The VK parts' log: writes to the Android log under one tag.
 */
object L {
    private const val TAG = "VK"

    /** Levels of a log line, named like the Android log's methods. */
    enum class LogType { v, d, i, w, e }

    @JvmStatic
    fun v(msg: String) { Log.v(TAG, msg) }

    @JvmStatic
    fun v(t: Throwable, msg: String) { Log.v(TAG, msg, t) }

    @JvmStatic
    fun d(msg: String) { Log.d(TAG, msg) }

    @JvmStatic
    fun d(t: Throwable, msg: String) { Log.d(TAG, msg, t) }

    @JvmStatic
    fun w(msg: String) { Log.w(TAG, msg) }

    @JvmStatic
    fun w(t: Throwable, msg: String) { Log.w(TAG, msg, t) }

    @JvmStatic
    fun e(msg: String) { Log.e(TAG, msg) }

    @JvmStatic
    fun e(t: Throwable, msg: String) { Log.e(TAG, msg, t) }

    @JvmStatic
    fun e(t: Throwable) { Log.e(TAG, t.message.orEmpty(), t) }
}
