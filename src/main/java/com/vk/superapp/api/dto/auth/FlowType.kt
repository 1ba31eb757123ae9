package com.vk.superapp.api.dto.auth

/**
 * The type of the auth flow
 *
 * @property value the string value of the flow type
 */
enum class FlowType(val value: String) {

    /**
     * These strings are what find matches against, so changing them changes which input maps to
     * each constant.
     */
    PASSWORD("bind_with_password"),
    VERIFIED_PHONE("bind_with_verified_phone"),
    UNVERIFIED_PHONE("bind_with_unverified_phone"),
    NEW_PHONE("bind_with_new_phone");

    /**
     * find compares with value, not the constant name: "bind_with_password" gives PASSWORD, and
     * null or unknown input gives null.
     */
    companion object {
        /**
         * Finds a flow type for the given string value.
         *
         * @param value the value of the flow type
         *
         * @return the flow type or null if not found
         */
        fun find(value: String?): FlowType? =
            entries.firstOrNull { it.value == value }
    }
}
