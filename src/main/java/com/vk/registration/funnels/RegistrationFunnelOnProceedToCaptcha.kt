/*
 * Stateless singleton callback that calls RegistrationFunnel.proceedToScreen with CAPTCHA, passing
 * only the target screen.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

internal object RegistrationFunnelOnProceedToCaptcha : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceedToScreen(SchemeStatSak.EventScreen.CAPTCHA)
    }
}
