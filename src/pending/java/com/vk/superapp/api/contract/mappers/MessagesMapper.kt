/*
 * Converts the response on whether messages from a group are allowed into WebGroupMessageStatus.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.messages.dto.MessagesIsMessagesFromGroupAllowedResponse
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.group.WebGroupMessageStatus

public class MessagesMapper {

    public fun mapToWebGroupMessageStatus(response: MessagesIsMessagesFromGroupAllowedResponse): WebGroupMessageStatus {
        // Missing intents become an empty list before they go to AppIntent.listOf together with
        // the subscribe ids.
        val intents = response.intents ?: emptyList()

        // Only BaseBoolInt.YES counts as allowed, so a null or any other value gives false.
        return WebGroupMessageStatus(
            isAllowed = response.isAllowed == BaseBoolInt.YES,
            intents = AppIntent.listOf(intents, response.subscribeIds),
        )
    }
}
