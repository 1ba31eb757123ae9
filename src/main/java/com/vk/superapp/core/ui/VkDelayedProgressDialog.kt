package com.vk.superapp.core.ui

import android.app.Dialog
import android.os.Handler
import android.os.Looper

/**
 * Shows a progress [dialog] only when the work outlasts [delayMs], so that quick requests don't make
 * it flash. Call [show] when the work starts and [dismiss] when it ends (on the main thread).
 */
class VkDelayedProgressDialog(
    private val dialog: Dialog,
    private val delayMs: Long = DEFAULT_DELAY_MS
) {

    private val handler = Handler(Looper.getMainLooper())
    private val showRunnable = Runnable { dialog.show() }

    fun show() {
        handler.removeCallbacks(showRunnable)
        handler.postDelayed(showRunnable, delayMs)
    }

    fun dismiss() {
        handler.removeCallbacks(showRunnable)
        if (dialog.isShowing) dialog.dismiss()
    }

    private companion object {
        const val DEFAULT_DELAY_MS = 300L
    }
}
