/*
 * Converts user search results and plain user lists into WebUserShortInfo entries and uses
 * ImageMapper for avatars. The search overload keeps the response's count and delegates its items
 * to the list overload.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseSex
import com.vk.api.generated.users.dto.UsersSearchResponse
import com.vk.api.generated.users.dto.UsersUserFull
import com.vk.superapp.api.dto.common.VkList
import com.vk.superapp.api.dto.user.WebUserShortInfo

public class UsersMapper(private val imageMapper: ImageMapper) {
    /**
     * The count is copied from the response, not taken from the size of the mapped list.
     */
    public fun map(generated: UsersSearchResponse): VkList<WebUserShortInfo> {
        return VkList(generated.count, map(generated.items))
    }

    /**
     * A null first or last name falls back to the nominative field and then to an empty string.
     * The other fields map the same way as in FriendsMapper.
     */
    public fun map(generated: List<UsersUserFull>): List<WebUserShortInfo> {
        return generated.map { user ->
            WebUserShortInfo(
                user.id,
                user.firstName ?: user.firstNameNom.orEmpty(),
                user.lastName ?: user.lastNameNom.orEmpty(),
                user.sex == BaseSex.FEMALE,
                user.isClosed ?: false,
                user.canAccessClosed ?: false,
                imageMapper.map(user),
                user.city?.title
            )
        }
    }
}
