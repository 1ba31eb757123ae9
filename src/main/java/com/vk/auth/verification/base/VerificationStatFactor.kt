/*
 * Tags a verification as its first or second factor, and turns that number into the string value
 * of a verification-factor registration stat field.
 */
package com.vk.auth.verification.base

import com.vk.stat.sak.scheme.SchemeStatSak

enum class VerificationStatFactor(val value : Int) : StatRegistrationField {
    FIRST(1),
    SECOND(2);

    override fun toRegistrationField(): SchemeStatSak.RegistrationFieldItem {
        return SchemeStatSak.RegistrationFieldItem(
                SchemeStatSak.RegistrationFieldItem.Name.VERIFICATION_FACTOR_NUMBER,
                "",
                "",
                value.toString()
        )
    }
}
