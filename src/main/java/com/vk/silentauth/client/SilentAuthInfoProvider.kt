package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * A source of the accounts offered for sign-in without a password.
 */
interface SilentAuthInfoProvider {

    /** Where the provider looks for the other apps that hold VK accounts. */
    var servicesProvider: VkSilentAuthServicesProvider

    fun setAppId(appId: Int)

    fun setApiVersion(apiVersion: String)

    /** The accounts found; waits at most [timeout] ms where the lookup asks other apps. */
    fun getSilentAuthInfos(timeout: Long = DEFAULT_TIMEOUT): List<SilentAuthInfo>

    companion object {
        const val DEFAULT_TIMEOUT = 2000L
    }
}
