package com.vk.auth.base

import com.vk.auth.utils.VkAuthErrorsUtils

/**
 * What every screen of the auth flows shows of a failure.
 */
interface AuthView {

    /** A message the user must close (a dialog). */
    fun showErrorMessage(message: String)

    /** A passing notice. */
    fun showErrorToast(message: String)

    /**
     * A dialog with one or two buttons, each closing it after its action; when [cancelable], it
     * can also be closed without a button, and then [cancelAction] runs.
     */
    fun showDialog(
        title: String,
        message: String,
        buttonText: String,
        buttonAction: () -> Unit,
        secondButtonText: String? = null,
        secondButtonAction: (() -> Unit)? = null,
        cancelable: Boolean = true,
        cancelAction: (() -> Unit)? = null
    )

    /** Errors flagged `isToast` go to a passing notice; all others to a dialog. */
    fun showError(error: VkAuthErrorsUtils.VkError) {
        if (error.isToast) {
            showErrorToast(error.text)
        } else {
            showErrorMessage(error.text)
        }
    }
}
