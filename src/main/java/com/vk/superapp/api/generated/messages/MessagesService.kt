/*
 * Builds the request objects for two community-messaging API methods. Each function creates an
 * InternalApiMethodCall holding the method name and a parser, then adds its parameters inside
 * apply. Required arguments are always added. A nullable argument is added only when it is not
 * null, so a null leaves that parameter out. Each parser reads the JSON envelope and returns only
 * the typed response inside it.
 */
package com.vk.superapp.api.generated.messages

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.messages.dto.MessagesIsMessagesFromGroupAllowedResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface MessagesService {
    /**
     * Allows sending messages from community to current user.
     *
     * @param groupId - Community ID
     * @param key - A secret key
     * @param appId - VK Mini Apps application ID
     */
    fun messagesAllowMessagesFromGroup(
        groupId: UserId,
        userId: UserId? = null,
        `key`: String? = null,
        appId: Int? = null,
        intents: List<String>? = null,
        subscribeIds: List<Int>? = null,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall<BaseOkResponse>(
        method = "messages.allowMessagesFromGroup",
        parser = { reader ->
            parseBaseOkResponse(reader = reader)
        }
    ).apply {
        // group_id is always added, with a lower bound of 1 given to addParam as a Long.
        addParam(
            name = "group_id",
            value = groupId,
            minValue = 1.toLong()
        )
        // user_id is optional here and its bound is 0, whereas messagesIsMessagesFromGroupAllowed
        // requires it with a bound of 1.
        userId?.let {
            addParam(
                name = "user_id",
                value = it,
                minValue = 0.toLong()
            )
        }
        // The key is limited by a maximum length of 256 rather than by a numeric bound.
        key?.let {
            addParam(
                name = "key",
                value = it,
                maxLength = 256
            )
        }
        // app_id gets an Int bound of 0, not a Long, because appId is an Int.
        appId?.let {
            addParam(
                name = "app_id",
                value = it,
                minValue = 0
            )
        }
        // The list parameters get no bounds and are added whole; only null skips them, so an empty
        // list is still added.
        intents?.let {
            addParam(
                name = "intents",
                value = it
            )
        }
        subscribeIds?.let {
            addParam(
                name = "subscribe_ids",
                value = it
            )
        }
    }

    /**
     * Check whether it is allowed for community to write to user.
     *
     * @param groupId - Community ID
     */
    fun messagesIsMessagesFromGroupAllowed(
        groupId: UserId,
        userId: UserId,
        intents: List<String>? = null,
        subscribeIds: List<Int>? = null,
    ): ApiMethodCall<MessagesIsMessagesFromGroupAllowedResponse> =
        InternalApiMethodCall<MessagesIsMessagesFromGroupAllowedResponse>(
            method = "messages.isMessagesFromGroupAllowed",
            parser = { reader ->
                parseMessagesIsMessagesFromGroupAllowedResponse(reader = reader)
            }
        ).apply {
            addParam(
                name = "group_id",
                value = groupId,
                minValue = 1.toLong()
            )
            // Both IDs are required in this call, so each is added unconditionally with a bound of
            // 1.
            addParam(
                name = "user_id",
                value = userId,
                minValue = 1.toLong()
            )
            intents?.let {
                addParam(
                    name = "intents",
                    value = it
                )
            }
            subscribeIds?.let {
                addParam(
                    name = "subscribe_ids",
                    value = it
                )
            }
        }

    /**
     * Gson cannot see generic type arguments at runtime, so the RootResponseDto<BaseOkResponse>
     * type is built with TypeToken.getParameterized. The JSON is read into that wrapper, and only
     * its response field is returned.
     */
    private fun parseBaseOkResponse(reader: JsonReader): BaseOkResponse =
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader,
            TypeToken.getParameterized(RootResponseDto::class.java,
                BaseOkResponse::class.java).type).response

    /**
     * Works the same way as parseBaseOkResponse, with MessagesIsMessagesFromGroupAllowedResponse
     * as the wrapped type.
     */
    private fun parseMessagesIsMessagesFromGroupAllowedResponse(reader: JsonReader):
            MessagesIsMessagesFromGroupAllowedResponse =
        GsonHolder.gson.fromJson<RootResponseDto<MessagesIsMessagesFromGroupAllowedResponse>>(reader,
            TypeToken.getParameterized(RootResponseDto::class.java,
                MessagesIsMessagesFromGroupAllowedResponse::class.java).type).response

    /**
     * Repeats the bounds used in messagesAllowMessagesFromGroup as constants. The calls use their
     * own literals, so changing a bound means changing it in both places.
     */
    object MessagesAllowMessagesFromGroupRestrictions {
        const val GROUP_ID_MIN: Long = 1L

        const val USER_ID_MIN: Long = 0L

        const val KEY_MAX_LENGTH: Int = 256

        const val APP_ID_MIN: Long = 0L
    }

    /**
     * Holds the bounds for messagesIsMessagesFromGroupAllowed; here USER_ID_MIN is 1, not 0.
     */
    object MessagesIsMessagesFromGroupAllowedRestrictions {
        const val GROUP_ID_MIN: Long = 1L

        const val USER_ID_MIN: Long = 1L
    }
}
