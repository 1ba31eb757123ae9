/*
 * Defines the vkStart.importActivities call. The activity list is sent as one JSON string
 * parameter, and the user ID is sent only when it is not null. Gson parses the reply into
 * RootResponseDto, and its response field becomes the call's result.
 */
package com.vk.superapp.api.generated.vkStart

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.vkStart.dto.VkStartInputActivity
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * VkStart methods
 */
public interface VkStartService {
    /**
     * @param activitiesList activities to import.
     *
     * @param userId optional user ID, sent only when set.
     *
     */
    public fun vkStartImportActivities(
        activitiesList: List<VkStartInputActivity>,
        userId: UserId? = null,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall<BaseOkResponse>("vkStart.importActivities") {
        // The parameterized type token keeps the generic argument of RootResponseDto, which
        // runtime erasure would otherwise drop.
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type).response
    }.apply {
        addParam("activities_list", GsonHolder.gson.toJson(activitiesList))
        userId?.let {
            addParam("user_id", it, 1L)
        }
    }

    public object VkStartImportActivitiesRestrictions {
        public const val USER_ID_MIN: Long = 1L
    }
}
