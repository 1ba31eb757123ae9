package com.vk.core.ui.bottomsheet

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * A dialog fragment that reports to its [trackingEventDelegate] when it opens and when it closes.
 */
open class BaseModalDialogFragment : AppCompatDialogFragment() {

    /** Hears when the dialog opens and closes, e.g. for analytics. */
    interface TrackingEventDelegate {
        fun onDialogFragmentOpen()
        fun onDialogFragmentClose()
    }

    var trackingEventDelegate: TrackingEventDelegate? = null

    private var opened = false

    override fun onStart() {
        super.onStart()
        if (!opened) {
            opened = true
            trackingEventDelegate?.onDialogFragmentOpen()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (opened) {
            opened = false
            trackingEventDelegate?.onDialogFragmentClose()
        }
    }
}
