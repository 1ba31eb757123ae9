package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/** A screen of the sign-in and registration funnel: [eventScreen] is how the funnel names it. */
interface RegistrationFunnelHost {
    val eventScreen: SchemeStatSak.EventScreen
}
