package com.vk.auth.utils

import com.vk.auth.enterphone.choosecountry.Country

/**
 * A phone number as entered: the chosen country and the digits after its code.
 */
data class VkAuthPhone(
    val country: Country,
    private val phoneWithoutCode: String
) {
    fun getPhoneWithoutCode(): String = phoneWithoutCode

    /** The full number, "+" and country code first. */
    fun getPhoneWithCode(): String = "+${country.phoneCode}$phoneWithoutCode"
}
