package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/** Records that the user worked with an element of the current screen. */
interface ElementsTracker {
    fun trackInteraction(
        trackingElement: TrackingElement.Registration,
        firstInteractionEvent: SchemeStatSak.TypeRegistrationItem.EventType?
    )
}
