package com.vk.registration.funnels

/** An element of a screen whose use the funnel tracks. */
interface TrackingElement {
    /** The fields of the registration screens. */
    enum class Registration : TrackingElement {
        PHONE_NUMBER,
        SELECT_COUNTRY_NAME
    }
}
