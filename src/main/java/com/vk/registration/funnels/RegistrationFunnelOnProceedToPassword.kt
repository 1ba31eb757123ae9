/*
 * Callback that keeps an optional field list and passes it unchanged, null included, to
 * RegistrationFunnel.proceedToScreen with REGISTRATION_PASSWORD as the target.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal class RegistrationFunnelOnProceedToPassword(private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.REGISTRATION_PASSWORD,
            fields = fields,
        )
    }
}
