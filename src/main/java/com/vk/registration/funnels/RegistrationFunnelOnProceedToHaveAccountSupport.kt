/*
 * Stateless singleton callback: every invocation calls RegistrationFunnel.proceedToScreen with
 * HAVE_ACCOUNT_SUPPORT as the target and null fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToHaveAccountSupport : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.HAVE_ACCOUNT_SUPPORT,
            fields = null,
        )
    }
}
