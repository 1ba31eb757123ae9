package com.vk.superapp.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the block on the main thread: at once when called there, else posted to it.
     */
    @JvmStatic
    fun runUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}

/** [ThreadUtils.runUiThread] as a plain function. */
fun runUiThread(block: () -> Unit) = ThreadUtils.runUiThread(block)
