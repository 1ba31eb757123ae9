package com.vk.auth.verification.base

import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * A value of the verification step that the registration statistics report as a field.
 */
interface StatRegistrationField {
    fun toRegistrationField(): SchemeStatSak.RegistrationFieldItem
}
