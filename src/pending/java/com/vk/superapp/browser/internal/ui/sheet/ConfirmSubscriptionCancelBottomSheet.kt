/*
 * Shows a bottom sheet asking the user to confirm cancelling a subscription. show inflates the
 * layout, and bindView fills in the next billing date, a title and an optional icon from the
 * GameSubscription and wires the two buttons. The stored sheet is closed by either button before
 * the callback runs. Confirming reports onConfirmCancel; the dismiss button and cancelling the
 * sheet report onDismiss.
 */
package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R
import com.vk.superapp.utils.WebTimeUtils

internal class ConfirmSubscriptionCancelBottomSheet(private val context: Context, private val callback: Callback) {

    /**
     * Set in show after display and used by the button handlers to close the sheet.
     */
    private var bottomSheet: ModalBottomSheet? = null

    private fun bindView(view: View, subscription: GameSubscription, isGameSubscription: Boolean) {
        val dismissButton = view.findViewById<Button>(R.id.dismiss_button)
        val confirmCancelButton = view.findViewById<Button>(R.id.confirm_cancel_button)
        val dateText = view.findViewById<TextView>(R.id.date)
        val title = view.findViewById<TextView>(R.id.title)
        val imageLayout = view.findViewById<FrameLayout>(R.id.image)

        // The billing date comes from expireTime, converted to Int and formatted by WebTimeUtils
        // with both flags false.
        dateText.text = context.getString(
            R.string.vk_next_bill_will,
            WebTimeUtils.monthAndDataForceWithYear(context, subscription.expireTime.toInt(), false, false)
        )

        // isGame picks game or mini-app wording; both strings take the subscription title and the
        // application name.
        title.text = if (isGameSubscription) {
            context.getString(R.string.vk_cancel_subscription_in_game, subscription.title, subscription.applicationName)
        } else {
            context.getString(
                R.string.vk_cancel_subscription_in_miniapp, subscription.title, subscription.applicationName
            )
        }

        // A blank icon URL hides the image container, so no empty box shows. Otherwise an image
        // view is added and loaded with a rounding radius of 14.
        if (subscription.iconUrl.isBlank()) {
            imageLayout.isVisible = false
        } else {
            val orderIcon = superappImage.factory.create(context)
            if (subscription.iconUrl.isNotBlank()) {
                imageLayout.addView(orderIcon.view)
                orderIcon.load(url = subscription.iconUrl, params = VKImageController.ImageParams(14f))
            }
        }
        dismissButton.setOnClickListener {
            onDismissClicked(it)
        }
        confirmCancelButton.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    /**
     * Closes the sheet first, then reports the dismissal.
     */
    private fun onDismissClicked(view: View) {
        bottomSheet?.dismiss()
        callback.onDismiss()
    }

    /**
     * Closes the sheet first, then asks the callback to carry out the cancellation.
     */
    private fun onConfirmClicked(view: View) {
        bottomSheet?.dismiss()
        callback.onConfirmCancel()
    }

    fun show(gameSubscription: GameSubscription) {
        val view = LayoutInflater.from(context).inflate(R.layout.vk_layout_cancel_subscription_bottom_sheet, null, false)
        bindView(view, gameSubscription, gameSubscription.isGame)
        bottomSheet = ModalBottomSheet.Builder(context).setView(view).withFullWidthView()
            .setOnCancelListener {
                // A cancel from outside the buttons is reported as a plain dismissal, never as a
                // confirmation.
                callback.onDismiss()
            }.show("")
    }

    interface Callback {
        fun onConfirmCancel()
        fun onDismiss()
    }
}
