/*
 * Stateless singleton callback: every invocation calls RegistrationFunnel.proceedToScreen with
 * HAVE_ACCOUNT_CREDENTIALS as the target and null fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToHaveAccountCredentials : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.HAVE_ACCOUNT_CREDENTIALS,
            fields = null,
        )
    }
}
