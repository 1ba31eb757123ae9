/*
 * Callback that stores an optional field list at construction and forwards it unchanged, null
 * included, to RegistrationFunnel.proceedToScreen targeting REGISTRATION_INFO_ABOUT_YOURSELF.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal class RegistrationFunnelOnProceedToProfile(private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.REGISTRATION_INFO_ABOUT_YOURSELF,
            fields = fields,
        )
    }
}
