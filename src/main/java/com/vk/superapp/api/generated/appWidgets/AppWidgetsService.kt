/*
 * Defines the appWidgets.getWidgetPreview call as a default interface method that builds an
 * InternalApiMethodCall, attaches four parameters and decodes the response with Gson into a
 * RootResponseDto wrapping AppWidgetsGetWidgetPreviewResponse. The nested restrictions object
 * repeats, as public constants, the bounds passed to addParam.
 */
package com.vk.superapp.api.generated.appWidgets

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.appWidgets.dto.AppWidgetsGetWidgetPreviewResponse
import com.vk.api.generated.appWidgets.dto.AppWidgetsGetWidgetPreviewType
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface AppWidgetsService {
    public fun appWidgetsGetWidgetPreview(
        groupId: UserId,
        appId: Int,
        code: String,
        type: AppWidgetsGetWidgetPreviewType,
    ): ApiMethodCall<AppWidgetsGetWidgetPreviewResponse> = InternalApiMethodCall<AppWidgetsGetWidgetPreviewResponse>("appWidgets.getWidgetPreview") {
            GsonHolder.gson.fromJson<RootResponseDto<AppWidgetsGetWidgetPreviewResponse>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, AppWidgetsGetWidgetPreviewResponse::class.java).type).response
        }.apply {
                // The values 1L, 0 and maxLength 100000 match the constants in
                // AppWidgetsGetWidgetPreviewRestrictions, so a change to one limit has to be made
                // in both places.
                addParam("group_id", groupId, 1L)
                addParam("app_id", appId, 0)
                addParam("code", code, maxLength = 100000)
                // The type is sent as its value property.
                addParam("type", type.value)
        }

    public object AppWidgetsGetWidgetPreviewRestrictions {
        public const val GROUP_ID_MIN: Long = 1

        public const val APP_ID_MIN: Long = 0

        public const val CODE_MAX_LENGTH: Int = 100000
    }
}
