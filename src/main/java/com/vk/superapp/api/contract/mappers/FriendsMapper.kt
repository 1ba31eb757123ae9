/*
 * Converts a friends response into a list of WebUserShortInfo with one entry per item, and hands
 * each user's photo fields to the injected ImageMapper to build the avatar.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseSex
import com.vk.api.generated.friends.dto.FriendsGetFieldsResponse
import com.vk.superapp.api.dto.user.WebUserShortInfo

public class FriendsMapper(private val imageMapper: ImageMapper) {
    public fun map(generated: FriendsGetFieldsResponse): List<WebUserShortInfo> {
        // Missing names become empty strings and missing closed-profile flags become false; any
        // sex other than BaseSex.FEMALE, including null, gives false for the female flag.
        return generated.items.mapTo(mutableListOf()) { user ->
            WebUserShortInfo(
                user.id,
                user.firstName.orEmpty(),
                user.lastName.orEmpty(),
                user.sex == BaseSex.FEMALE,
                user.isClosed ?: false,
                user.canAccessClosed ?: false,
                imageMapper.map(user),
                user.city?.title
            )
        }
    }
}
