/*
 * Auth callback that reports an incorrect phone to the registration funnel when login fails, and
 * ignores success.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.collectInfo

internal class ContinueClickStatsCallback(val state: VkFastLoginState) : VkAuthDelegateCallback {

    override fun onSuccess(authResult: AuthResult) = Unit

    override fun onError(throwable: Throwable?) {
        // Only the enter-login state carries a phone, so any other state reports nothing.
        val phone = (state as? VkFastLoginState.EnterLogin)?.phone ?: return
        // Network I/O failures are not counted as an incorrect phone.
        if (VkAuthErrorsUtils.isIOError(throwable)) return

        // Pairs each tracking element with a value holder that is invoked later, collects them
        // into one data set and passes it to the funnel.
        listOf(
            TrackingElement.Registration.PHONE_NUMBER to PhoneWithoutCodeValue(phone),
            TrackingElement.Registration.SELECT_COUNTRY_NAME to CountryIdValue(phone),
        ).collectInfo().also { data ->
            RegistrationFunnel.onIncorrectPhone(data)
        }
    }

}
