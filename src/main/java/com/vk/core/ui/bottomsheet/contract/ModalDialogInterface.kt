package com.vk.core.ui.bottomsheet.contract

import android.content.DialogInterface
import android.view.KeyEvent
import com.vk.core.ui.bottomsheet.ModalBottomSheet

interface ModalDialogInterface {

    interface OnShowListener {
        /**
         * This method will be invoked when the dialog is shown.
         *
         * @param bottomSheet The dialog that was shown.
         */
        fun onShow(bottomSheet: ModalBottomSheet)
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog is canceled.
     *
     *
     *
     * This will only be called when the dialog is canceled, if the creator
     * needs to know when it is dismissed in general, use a
     * [DialogInterface.OnDismissListener].
     */
    fun interface OnCancelListener {
        /**
         * This method will be invoked when the dialog is canceled.
         */
        fun onCancel()
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when an
     * item on the dialog is clicked..
     */
    fun interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param which The button that was clicked (e.g.
         * [DialogInterface.BUTTON1]) or the position
         * of the item clicked
         */
        fun onClick(which: Int)
    }

    companion object {
        /**
         * The identifier for the positive button.
         */
        const val BUTTON_POSITIVE: Int = DialogInterface.BUTTON_POSITIVE

        /**
         * The identifier for the negative  button.
         */
        const val BUTTON_NEGATIVE: Int = DialogInterface.BUTTON_NEGATIVE

        /**
         * The identifier for the "more" button.
         */
        const val BUTTON_MORE: Int = -0x03

        /**
         * The identifier for the secondary positive button.
         */
        const val BUTTON_SECONDARY_POSITIVE: Int = -0x04

        /**
         * The identifier for the secondary negative  button.
         */
        const val BUTTON_SECONDARY_NEGATIVE: Int = -0x05
    }

    /**
     * Routes positive and negative clicks to the matching ModalButton action. Cancel, key and
     * dismiss callbacks do nothing by default; subclasses may override them.
     */
    open class ModalOnClickListener(val positive: ModalButton, val negative: ModalButton) :
        OnClickListener,
        DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener,
        OnCancelListener {

        override fun onClick(which: Int) {
            // Any other id, such as BUTTON_MORE, or a button whose action is null gives null, so
            // no action runs.
            when (which) {
                BUTTON_POSITIVE -> positive.action
                BUTTON_NEGATIVE -> negative.action
                else -> null
            }?.invoke()
        }

        override fun onCancel() {

        }

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning false leaves the key event unconsumed, so the dialog's default key
            // handling still runs.
            return false
        }

        override fun onDismiss(dialog: DialogInterface?) {

        }
    }

    /**
     * action is optional; a click on a button without one does nothing.
     */
    class ModalButton(val textId: Int, val action: (() -> Unit)? = null)
}
