/*
 * Builds and shows a payment-confirmation bottom sheet for an order. show inflates the layout,
 * bindView fills it from OrderInfo and AutoBuyInfo and wires the buttons, and the resulting
 * ModalBottomSheet is stored so the button handlers can close it. The buy button reports the
 * auto-buy checkbox state through Callback.onConfirm, or null when the checkbox is hidden. The
 * cancel button and cancelling the sheet both report Callback.onDismiss.
 */
package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import com.vk.core.extensions.ellipsize
import com.vk.core.extensions.getQuantityString
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.app.WebPhoto
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R

internal class VkOrderConfirmSheetDialog(private val context: Context, private val callback: Callback) {

    /**
     * Assigned in show once the sheet is displayed; the click handlers use it to close the sheet
     * after calling back.
     */
    private var bottomSheet: ModalBottomSheet? = null

    private fun bindView(view: View, info: OrderInfo, autoBuy: AutoBuyInfo) {
        val miniAppIcon = view.findViewById<FrameLayout>(R.id.mini_app_icon)
        val description = view.findViewById<TextView>(R.id.order_description)
        val yourBalance = view.findViewById<TextView>(R.id.your_balance)
        val dismissButton = view.findViewById<Button>(R.id.dismiss_button)
        val buyButton = view.findViewById<Button>(R.id.buy_button)
        val autoBuyCheckBox = view.findViewById<AppCompatCheckBox>(R.id.auto_buy_checkbox)
        val descriptionView = view.findViewById<View>(R.id.description_container)
        val checkBoxContainer = view.findViewById<View>(R.id.auto_buy_check_container)
        val icon = info.icon
        // imageSize is null when the order has no icon, and that leaves the icon container hidden
        // further down.
        val imageSize = icon?.getImageByWidth(72)
        // With the checkbox hidden, the description area takes the modal card background colour
        // and the checkbox row is removed from layout. Otherwise the checkbox starts from
        // autoBuy.isChecked, and a tap anywhere on its container flips it.
        if (!autoBuy.isCheckBoxVisible) {
            val color = context.resolveColor(R.attr.vk_modal_card_background)
            descriptionView.setBackgroundColor(color)
            descriptionView.backgroundTintList = ColorStateList.valueOf(color)
            checkBoxContainer.setGone()
        } else {
            autoBuyCheckBox.isChecked = autoBuy.isChecked
            checkBoxContainer.setOnClickListener {
                toggleCheckBox(autoBuyCheckBox, it)
            }
        }
        val orderIcon = superappImage.factory.create(context)
        if (!imageSize?.url.isNullOrBlank()) {
            miniAppIcon.addView(orderIcon.view)
            orderIcon.load(
                url = imageSize?.url ?: "",
                params = VKImageController.ImageParams(
                    roundingRadius = 14f
                )
            )
        }
        val votesPlural = R.plurals.vk_votes_plural
        // Balance and price use the same plural resource, with the form chosen by each number (for
        // example 1 versus 5).
        val balance = context.getQuantityString(votesPlural, info.balance)
        val price = context.getQuantityString(votesPlural, info.price)

        val descriptionText = info.name
        description.text = context.getString(
            R.string.vk_confirm_payment_order_description,
            if (descriptionText.length > 48) {
                descriptionText.take(48).ellipsize()
            } else {
                descriptionText
            },
            price
        )
        yourBalance.text = context.getString(R.string.vk_confirm_payment_your_balance, balance)

        dismissButton.setOnClickListener {
            onCancelClicked(it)
        }
        buyButton.setOnClickListener {
            onBuyClicked(autoBuy, autoBuyCheckBox, it)
        }

        // Visible only when the URL is both non-null and non-blank; otherwise the empty container
        // stays hidden.
        miniAppIcon.isVisible = imageSize?.url != null && (imageSize.url?.isNotBlank() ?: false)
    }

    private fun toggleCheckBox(checkBox: AppCompatCheckBox, view: View) {
        checkBox.isChecked = !checkBox.isChecked
    }

    /**
     * Sends the checkbox state only when the checkbox was shown; null lets the caller tell "not
     * offered" apart from "unchecked". The sheet is closed after the callback.
     */
    private fun onBuyClicked(autoBuy: AutoBuyInfo, checkBox: AppCompatCheckBox, view: View) {
        if (autoBuy.isCheckBoxVisible) {
            callback.onConfirm(checkBox.isChecked)
        } else {
            callback.onConfirm(null)
        }
        bottomSheet?.dismiss()
    }

    /**
     * Reports the dismissal before closing the sheet, which is the same order the buy handler
     * uses.
     */
    private fun onCancelClicked(view: View) {
        callback.onDismiss()
        bottomSheet?.dismiss()
    }

    fun show(info: OrderInfo, autoBuy: AutoBuyInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.vk_order_box_confirm_dialog, null, false)
        bindView(view, info, autoBuy)
        // Cancelling the sheet from outside the buttons also reports onDismiss.
        bottomSheet = ModalBottomSheet.Builder(context).setView(view).withFullWidthView()
            .setOnCancelListener {
                callback.onDismiss()
            }.show("")
    }

    interface Callback {
        /**
         * isAutoBuyChecked is null when AutoBuyInfo.isCheckBoxVisible was false.
         */
        fun onConfirm(isAutoBuyChecked: Boolean?)
        fun onDismiss()
    }

    data class OrderInfo(val name: String, val balance: Int, val price: Int, val icon: WebPhoto?)

    data class AutoBuyInfo(val isCheckBoxVisible: Boolean, val isChecked: Boolean)
}
