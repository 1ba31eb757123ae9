/*
 * Callback that keeps an optional field list and passes it unchanged, null included, to
 * RegistrationFunnel.proceedToScreen with BANNED_ACCOUNT as the target.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal class RegistrationFunnelOnProceedToBannedAccount(private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.BANNED_ACCOUNT,
            fields = fields,
        )
    }
}
