/*
 * Stateless singleton callback that calls RegistrationFunnel.proceedToScreen with
 * PARTIAL_SILENT_EXPAND_PASSWORD as the target and null fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToPartialSilentExpandPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(
            toScreen = SchemeStatSak.EventScreen.PARTIAL_SILENT_EXPAND_PASSWORD,
            fields = null,
        )
    }
}
