package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.browser.R

/**
 * The sheet the order box shows when a purchase did not go through: try again or go back to the
 * game. [callback] hears the choice; a cancelled sheet is reported as dismissed.
 */
internal class VkOrderRetryPurchaseSheetDialog(private val context: Context, private val callback: Callback) {

    private var bottomSheet: ModalBottomSheet? = null

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.vk_order_box_retry_dialog, null, false)
        view.findViewById<Button>(R.id.retry_button).setOnClickListener {
            bottomSheet?.dismiss()
            callback.onRetry()
        }
        view.findViewById<Button>(R.id.continue_button).setOnClickListener {
            bottomSheet?.dismiss()
            callback.onContinuePlaying()
        }
        bottomSheet = ModalBottomSheet.Builder(context).setView(view).withFullWidthView()
            .setOnCancelListener {
                callback.onDismiss()
            }.show("")
    }

    interface Callback {
        fun onRetry()
        fun onContinuePlaying()
        fun onDismiss()
    }
}
