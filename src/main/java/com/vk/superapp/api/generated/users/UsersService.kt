/*
 * Builds the users.get call, adding the optional ids and fields, and unwraps the answer's envelope
 * into a list of users. The UsersService() factory gives an instance that uses these default
 * bodies.
 */
package com.vk.superapp.api.generated.users

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.users.dto.UsersFields
import com.vk.api.generated.users.dto.UsersUserFull
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface UsersService {
    /**
     * With no userIds the server answers for the user of the current token.
     */
    public fun usersGet(
        userIds: List<String>? = null,
        fields: List<UsersFields>? = null,
    ): ApiMethodCall<List<UsersUserFull>> {
        val method = InternalApiMethodCall<List<UsersUserFull>>("users.get") {
            parseUsersGetResponse(it)
        }
        userIds?.let {
            // The ids are joined with commas; for example, "1" and "2" are sent as "1,2".
            method.addParam("user_ids", it)
        }
        fields?.let {
            method.addParam("fields", it.map { it.value })
        }
        return method
    }

    private fun parseUsersGetResponse(it: JsonReader): List<UsersUserFull> {
        val listType = TypeToken.getParameterized(List::class.java, UsersUserFull::class.java).type
        // The element type is nested inside the wrapper type. Without it, Gson would not know to
        // build UsersUserFull objects for the list.
        val type = TypeToken.getParameterized(RootResponseDto::class.java, listType).type
        return GsonHolder.gson.fromJson<RootResponseDto<List<UsersUserFull>>>(it, type).response
    }
}

/**
 * Stateless factory; every call uses the interface's default method bodies.
 */
public fun UsersService(): UsersService = object : UsersService {}
