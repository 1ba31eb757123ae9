package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * The steps of the sign-in and registration funnel, as the screens report them.
 */
object RegistrationFunnel {

    fun proceedToScreen(
        toScreen: SchemeStatSak.EventScreen,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>? = null
    ) {
        RegistrationFunnelsTracker.onScreenProceed(toScreen, fields)
    }
}
