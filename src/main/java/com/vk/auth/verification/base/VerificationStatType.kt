/*
 * Gives each way a code can be delivered a fixed string, and turns the chosen way into a
 * verification-type registration stat field that carries that string as its value.
 */
package com.vk.auth.verification.base

import com.vk.stat.sak.scheme.SchemeStatSak

enum class VerificationStatType(val value : String) : StatRegistrationField {
    SMS("sms"),
    CALL("call"),
    APP("app"),
    SMS_LIBVERIFY("sms_libverify"),
    CALL_LIBVERIFY("call_libverify"),
    EMAIL("email");

    override fun toRegistrationField(): SchemeStatSak.RegistrationFieldItem {
        return SchemeStatSak.RegistrationFieldItem(
                SchemeStatSak.RegistrationFieldItem.Name.VERIFICATION_TYPE,
                "",
                "",
                value
        )
    }
}
