/*
 * Callback that stores an optional field list at construction and forwards it unchanged, null
 * included, to RegistrationFunnel.proceedToScreen targeting
 * REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal class RegistrationFunnelOnProceedToExistingAccountNoPassword(private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD,
            fields = fields,
        )
    }
}
