/*
 * Stateless singleton callback: every invocation calls RegistrationFunnel.proceedToScreen with
 * CONTACTING_SUPPORT as the target and null fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToContactingSupport : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.CONTACTING_SUPPORT,
            fields = null,
        )
    }
}
