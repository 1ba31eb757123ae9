package com.vk.auth.utils

/**
 * How the auth screens show phone numbers.
 */
object VkPhoneFormatUtils {

    /** A masked phone ("+7 *** *** ** 12") with its hidden digits shown as dots; "" for null. */
    fun replacePhoneAsterisks(phone: String?): String = phone?.replace('*', '\u2022') ?: ""
}
