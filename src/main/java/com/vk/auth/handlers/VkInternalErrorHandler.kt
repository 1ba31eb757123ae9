package com.vk.auth.handlers

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.bridges.superappAuth
import io.reactivex.rxjava3.core.Observable

/**
 * Handles the auth failures that need a screen of their own rather than an error message: a banned
 * or deactivated account is told so in a dialog. [restartAuth] runs a new sign-in attempt for the flow that failed.
 */
class VkInternalErrorHandler(
    private val activity: FragmentActivity,
    private val restartAuth: (Observable<AuthResult>) -> Unit
) {

    /**
     * True when [e] was handled here; the flow then ends through [onSuccessLogin] (a new attempt
     * succeeded) or [onDismiss] (the user closed what was shown). False leaves [e] to the caller.
     */
    fun handleInternalError(
        e: Throwable,
        authMetaInfo: VkAuthMetaInfo,
        onSuccessLogin: (AuthResult) -> Unit,
        onDismiss: () -> Unit,
        restartAuth: (Observable<AuthResult>) -> Unit = this.restartAuth
    ): Boolean {
        if (activity.isFinishing) return false
        return when (e) {
            is AuthExceptions.BannedUserException -> {
                // The ban is kept for the host's screens; the flow ends when the dialog closes.
                superappAuth.setBanInfo(e.banInfo)
                val name = e.banInfo.memberName
                val message = if (name.isNullOrBlank()) {
                    activity.getString(R.string.vk_auth_account_banned)
                } else {
                    activity.getString(R.string.vk_auth_account_banned_name, name)
                }
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener { onDismiss() }
                    .show()
                true
            }
            is AuthExceptions.DeactivatedUserException -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.vk_auth_account_deactivated)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener { onDismiss() }
                    .show()
                true
            }
            else -> false
        }
    }
}
