package com.vk.superapp.api.dto.auth

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId

/**
 * What signing in with an exchange token needs for the account of the login (name, avatar, token)
 * and for the other profiles of the same person.
 */
data class VkAuthExchangeLoginData(
    val name: String,
    val avatar: String?,
    val exchangeToken: String,
    val profileType: AccountProfileType = AccountProfileType.NORMAL,
    val additionalDataItems: List<AdditionalPersonalityData> = emptyList()
) {
    data class AdditionalPersonalityData(
        val userId: UserId,
        val name: String,
        val avatar: String?,
        val exchangeToken: String,
        val profileType: AccountProfileType
    )

    companion object {
        /** Stands for "no exchange data" where a stream must still emit an item. */
        val INVALID = VkAuthExchangeLoginData("", null, "")
    }
}
