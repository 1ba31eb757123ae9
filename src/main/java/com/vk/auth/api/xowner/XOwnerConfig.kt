/*
 * Pairs an on/off flag with a set of API method names.
 */
package com.vk.auth.api.xowner

data class XOwnerConfig(
    val isEnabled: Boolean,
    val apiMethods: Set<String>
) {
    companion object {
        /**
         * Shared preset that is off and lists no methods.
         */
        val DISABLED = XOwnerConfig(isEnabled = false, apiMethods = emptySet())
    }
}
