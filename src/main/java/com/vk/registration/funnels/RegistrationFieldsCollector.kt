package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * The fields of a registration screen as the funnel reports them: each element with the value its
 * getter gives now ("" for null).
 */
fun List<Pair<TrackingElement.Registration, () -> Any?>>.collectInfo(): ArrayList<SchemeStatSak.RegistrationFieldItem> =
    mapTo(ArrayList(size)) { (element, value) ->
        SchemeStatSak.RegistrationFieldItem(
            name = when (element) {
                TrackingElement.Registration.PHONE_NUMBER -> SchemeStatSak.RegistrationFieldItem.Name.PHONE_NUMBER
                TrackingElement.Registration.SELECT_COUNTRY_NAME -> SchemeStatSak.RegistrationFieldItem.Name.SELECT_COUNTRY_NAME
            },
            oldValue = "",
            newValue = "",
            value = value()?.toString() ?: ""
        )
    }
