/*
 * Builds the call for the explore.getWidgetsTest method. The default method pairs the call with a
 * parser, attaches the optional fields list and returns the call without sending it. The private
 * parser reads the reply as a RootResponseDto wrapper and returns only its response.
 */
package com.vk.superapp.api.generated.explore

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseUserGroupFields
import com.vk.api.generated.explore.dto.ExploreGetWidgetsTestResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface ExploreService {
    public fun exploreGetWidgetsTest(fields: List<BaseUserGroupFields>? = null):
            ApiMethodCall<ExploreGetWidgetsTestResponse> {
        val method = InternalApiMethodCall<ExploreGetWidgetsTestResponse>("explore.getWidgetsTest") {
            parseWidgetsTestResponse(it)
        }
        // A null list adds no fields parameter, while an empty list still adds one. Each entry is
        // sent by its value.
        fields?.let {
            method.addParam("fields", it.map { it.value })
        }
        return method
    }

    private fun parseWidgetsTestResponse(it: JsonReader): ExploreGetWidgetsTestResponse {
        val type = TypeToken.getParameterized(RootResponseDto::class.java,
                ExploreGetWidgetsTestResponse::class.java).type
        return GsonHolder.gson.fromJson<RootResponseDto<ExploreGetWidgetsTestResponse>>(it,
                type).response
    }
}
