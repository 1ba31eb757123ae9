/*
 * Callback that keeps an optional field list and passes it unchanged, null included, to
 * RegistrationFunnel.proceedToScreen with PASSPORT_RESTORE as the target.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal class RegistrationFunnelOnProceedToPassport(private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.PASSPORT_RESTORE,
            fields = fields,
        )
    }
}
