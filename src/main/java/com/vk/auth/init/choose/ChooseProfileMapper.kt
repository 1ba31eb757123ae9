/*
 * Converts auth data from the SDK and API into profile types and user items for the profile
 * chooser. The primary account from the login result always comes first, followed by each
 * additional account in its given order.
 */
package com.vk.auth.init.choose

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.UsersStore
import com.vk.superapp.api.dto.auth.UserItem
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData

internal object ChooseProfileMapper {

    /**
     * The when covers all three types with no else branch, so a new AccountProfileType constant
     * will not compile until it is mapped here; NORMAL becomes MAIN.
     */
    fun AccountProfileType.convert() = when (this) {
        AccountProfileType.NORMAL -> UsersStore.UserEntry.ProfileType.MAIN
        AccountProfileType.PROMO -> UsersStore.UserEntry.ProfileType.PROMO
        AccountProfileType.EDU -> UsersStore.UserEntry.ProfileType.EDU
    }

    fun mapLoginDataToItems(authResult: AuthResult, data: VkAuthExchangeLoginData): List<UserItem> {
        // The primary account's id comes from authResult.uid, not from data; every item starts
        // with zero notifications.
        return listOf(UserItem(
            userId = authResult.uid,
            exchangeToken = data.exchangeToken,
            name = data.name,
            avatar = data.avatar,
            notificationsCount = 0,
            profileType = data.profileType
        )) + data.additionalDataItems.map {
            UserItem(
                userId = it.userId,
                exchangeToken = it.exchangeToken,
                name = it.name,
                avatar = it.avatar,
                notificationsCount = 0,
                profileType = it.profileType
            )
        }
    }
}
