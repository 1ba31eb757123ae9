/*
 * Turns a groups-by-id response into either a WebGroup or a richer WebGroupShortInfo, both built
 * from the first group in the response. Both public methods share the private toWebGroup
 * conversion and throw IllegalArgumentException when the groups list is null, while an empty list
 * fails inside first() with NoSuchElementException.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.groups.dto.GroupsGetByIdObjectResponse
import com.vk.api.generated.groups.dto.GroupsGroupFull
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo

public class GroupMapper {

    /**
     * A missing name or avatar URL becomes an empty string and a missing closed flag becomes 0;
     * the avatar is taken from the 100-pixel photo.
     */
    private fun GroupsGroupFull.toWebGroup() = WebGroup(
        id = id.value,
        name = name.orEmpty(),
        avatar = photo100.orEmpty(),
        isClosed = isClosed?.value ?: 0
    )

    public fun mapToWebGroup(response: GroupsGetByIdObjectResponse): WebGroup {
        return response.groups?.first()?.toWebGroup()
            ?: throw IllegalArgumentException("There isn't group in response")
    }

    public fun mapToWebGroupShortInfo(response: GroupsGetByIdObjectResponse): WebGroupShortInfo {
        val group = response.groups?.first() ?: throw IllegalArgumentException("There isn't group in response")
        // Numeric fields that are absent default to 0 and text fields to empty strings.
        return WebGroupShortInfo(
            webGroup = group.toWebGroup(),
            screenName = group.screenName.orEmpty(),
            isClosed = group.isClosed?.value ?: 0,
            type = group.type?.value.orEmpty(),
            isMember = group.isMember?.value ?: 0,
            description = group.description.orEmpty(),
            membersCount = group.membersCount ?: 0,
            image = WebImage(
                arrayOf(
                    WebImageSize(group.photo50.orEmpty(), 50, 50),
                    WebImageSize(group.photo100.orEmpty(), 100, 100),
                    WebImageSize(group.photo200.orEmpty(), 200, 200),
                    WebImageSize(group.photo400.orEmpty(), 400, 400)
                ).asList()),
        )
    }
}
