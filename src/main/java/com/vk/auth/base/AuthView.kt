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

    /** Errors flagged `isToast` go to a passing notice; all others to a dialog. */
    fun showError(error: VkAuthErrorsUtils.VkError) {
        if (error.isToast) {
            showErrorToast(error.text)
        } else {
            showErrorMessage(error.text)
        }
    }
}
