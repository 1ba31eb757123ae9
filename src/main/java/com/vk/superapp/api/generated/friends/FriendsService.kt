/*
 * Builds the call for the friends.get method and returns it without sending it. Each non-null
 * argument becomes one request parameter, and null arguments are left out. The nested restrictions
 * object holds bounds for the numeric and ref arguments. The private parser unwraps the
 * RootResponseDto reply into FriendsGetFieldsResponse.
 */
package com.vk.superapp.api.generated.friends

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.friends.dto.FriendsGetFieldsResponse
import com.vk.api.generated.friends.dto.FriendsGetFilters
import com.vk.api.generated.friends.dto.FriendsGetNameCase
import com.vk.api.generated.friends.dto.FriendsGetOrder
import com.vk.api.generated.users.dto.UsersFields
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface FriendsService {
    public fun friendsGet(
        userId: UserId? = null,
        order: FriendsGetOrder? = null,
        listId: Int? = null,
        count: Int? = null,
        offset: Int? = null,
        fields: List<UsersFields>? = null,
        nameCase: FriendsGetNameCase? = null,
        extended: Boolean? = null,
        ref: String? = null,
        filters: List<FriendsGetFilters>? = null,
    ): ApiMethodCall<FriendsGetFieldsResponse> {
        val method = InternalApiMethodCall<FriendsGetFieldsResponse>("friends.get") {
            parseFriendsGetResponse(it)
        }
        userId?.let {
            method.addParam("user_id", it)
        }
        // Enum arguments and lists of enums are sent by their value field. The user id, numbers,
        // flag and ref are passed as given.
        order?.let {
            method.addParam("order", it.value)
        }
        // list_id, count and offset each pass a lower bound of 0, the same as LIST_ID_MIN,
        // COUNT_MIN and OFFSET_MIN.
        listId?.let {
            method.addParam("list_id", it, minValue = 0)
        }
        count?.let {
            method.addParam("count", it, minValue = 0)
        }
        offset?.let {
            method.addParam("offset", it, minValue = 0)
        }
        fields?.let {
            method.addParam("fields", it.map { it.value })
        }
        nameCase?.let {
            method.addParam("name_case", it.value)
        }
        extended?.let {
            method.addParam("extended", it)
        }
        ref?.let {
            // ref passes a maximum length of REF_MAX_LENGTH, which is 255.
            method.addParam("ref", it, maxLength = FriendsGetRestrictions.REF_MAX_LENGTH)
        }
        filters?.let {
            method.addParam("filters", it.map { it.value })
        }
        return method
    }

    /**
     * Public limits that callers can check before building a call. Only REF_MAX_LENGTH is read
     * here, and friendsGet writes the minimums as literals.
     */
    public object FriendsGetRestrictions {
        public const val LIST_ID_MIN: Long = 0L

        public const val COUNT_MIN: Long = 0L

        public const val OFFSET_MIN: Long = 0L

        public const val REF_MAX_LENGTH: Int = 255
    }

    /**
     * Builds the parameterized RootResponseDto<FriendsGetFieldsResponse> type at runtime so Gson
     * can read the generic wrapper, then returns only its response field.
     */
    private fun parseFriendsGetResponse(it: JsonReader): FriendsGetFieldsResponse {
        val type = TypeToken.getParameterized(RootResponseDto::class.java,
                FriendsGetFieldsResponse::class.java).type
        return GsonHolder.gson.fromJson<RootResponseDto<FriendsGetFieldsResponse>>(it,
                type).response
    }
}
