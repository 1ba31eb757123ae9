package com.vk.silentauth.client

/**
 * Tells a [SilentAuthInfoProvider] which other apps to ask for their VK accounts.
 */
interface VkSilentAuthServicesProvider {

    companion object {
        /** Names no app of its own. */
        val DUMMY: VkSilentAuthServicesProvider = object : VkSilentAuthServicesProvider {}
    }
}
