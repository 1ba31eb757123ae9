package com.vk.auth.utils

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import java.io.IOException

/**
 * Turns a failure of the auth flows into the text shown to the user.
 */
object VkAuthErrorsUtils {

    /** [text] to show; [isToast] for a passing notice rather than a dialog. */
    data class VkError(val text: String, val isToast: Boolean)

    /** The network failed (no answer from the server). */
    fun isIOError(throwable: Throwable?): Boolean = throwable is IOException

    /**
     * A network failure becomes the connection notice; a server error with a message shows that
     * message in a dialog; anything else the general error notice.
     */
    fun getDetailedError(context: Context, throwable: Throwable): VkError {
        if (isIOError(throwable)) {
            return VkError(context.getString(R.string.vk_auth_load_network_error), isToast = true)
        }
        val serverMessage = (throwable as? VKApiExecutionException)?.errorMsg
        if (!serverMessage.isNullOrBlank()) {
            return VkError(serverMessage, isToast = false)
        }
        return VkError(context.getString(R.string.vk_auth_error), isToast = true)
    }
}
