package com.vk.auth.modal.base

import android.content.Context
import android.widget.Toast
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.core.utils.VKCLogger

/**
 * What the sign-in confirmation sheets do when the sign-in [authId] can't be confirmed: the user
 * is told why, and the funnel records it.
 */
internal object ModalAuthErrorHandler {

    fun handleModalAuthError(
        context: Context,
        error: Throwable,
        authId: String,
        eventScreen: SchemeStatSak.EventScreen? = null
    ) {
        VKCLogger.e(error)
        RegistrationFunnel.onModalAuthError(authId, error, eventScreen)
        Toast.makeText(context, VkAuthErrorsUtils.getDetailedError(context, error).text, Toast.LENGTH_LONG).show()
    }
}
