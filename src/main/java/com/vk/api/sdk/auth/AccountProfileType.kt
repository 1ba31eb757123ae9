package com.vk.api.sdk.auth

/**
 * Kind of a VK profile; code is the number the API gives for it.
 */
enum class AccountProfileType(val code: Int) {
    NORMAL(0),
    PROMO(1),
    EDU(2);

    companion object {
        fun findByCode(code: Int?): AccountProfileType? = values().firstOrNull { it.code == code }
    }
}
