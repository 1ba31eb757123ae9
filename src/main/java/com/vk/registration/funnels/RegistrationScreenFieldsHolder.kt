/*
 * Stores registration field items per event screen and merges them in a fixed order: the
 * from-screen's items, then the to-screen's items, then any extra fields.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak
import java.util.concurrent.ConcurrentHashMap

class RegistrationScreenFieldsHolder {

    private val fieldsByScreen = ConcurrentHashMap<SchemeStatSak.EventScreen, ArrayList<SchemeStatSak.RegistrationFieldItem>>()

    internal fun addFieldsForScreen(screen: SchemeStatSak.EventScreen, fields: ArrayList<SchemeStatSak.RegistrationFieldItem>) {
        fieldsByScreen[screen] = fields
    }

    internal fun getFieldsForScreens(
        from: SchemeStatSak.EventScreen? = null,
        to: SchemeStatSak.EventScreen? = null,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>? = null
    ) = ArrayList<SchemeStatSak.RegistrationFieldItem>().apply {
        // A null screen, or one with no stored list, adds nothing; if from and to are the same
        // screen, its items appear twice.
        from?.let { addAll(fieldsByScreen[it].orEmpty()) }
        to?.let { addAll(fieldsByScreen[it].orEmpty()) }
        fields?.let { addAll(it) }
    }
}
