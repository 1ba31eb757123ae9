/*
 * Stateless singleton callback: every invocation calls RegistrationFunnel.proceedToScreen with
 * CONSENT_SCREEN as the target and null fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToConsentScreen : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.CONSENT_SCREEN,
            fields = null,
        )
    }
}
