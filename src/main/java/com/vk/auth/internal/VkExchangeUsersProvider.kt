/*
 * Turns the users saved in a UsersStore into silent-auth entries for exchange users, reading the
 * store again on each request. The app id and API version setters do nothing, and servicesProvider
 * only holds what is assigned to it.
 */
package com.vk.auth.internal

import android.content.Context
import com.vk.auth.main.UsersStore
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthServicesProvider

internal class VkExchangeUsersProvider(context: Context, private val usersStore: UsersStore) : SilentAuthInfoProvider {

    override var servicesProvider: VkSilentAuthServicesProvider = VkSilentAuthServicesProvider.DUMMY

    override fun setAppId(appId: Int) {}

    override fun setApiVersion(apiVersion: String) {}

    /**
     * Only the application context is kept from the constructor argument.
     */
    private val appContext = context.applicationContext

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        // The store is read synchronously and the timeout argument is not used.
        val exchangeUsers = usersStore.loadUsersSync(appContext)
        return exchangeUsers.map {
            SilentAuthInfo.createForExchangeUser(
                userId = it.userId,
                token = it.exchangeToken,
                firstName = it.name,
                avatar = it.avatar
            )
        }
    }

}
