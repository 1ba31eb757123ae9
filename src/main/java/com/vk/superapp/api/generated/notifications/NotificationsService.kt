/*
 * Describes the notifications.hide API call. Its only parameter, query, is optional, and the
 * result is a BaseBoolInt taken out of the response envelope.
 */
package com.vk.superapp.api.generated.notifications

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface NotificationsService {
    /**
     * Hides a notification.
     */
    fun notificationsHide(query: String? = null): ApiMethodCall<BaseBoolInt> =
        InternalApiMethodCall<BaseBoolInt>(
            method = "notifications.hide",
            parser = { reader ->
                parseBaseBoolIntResponse(reader = reader)
            }
        ).apply {
            // A null query adds no parameter, so the call carries only its method name. An empty
            // string is still added.
            query?.let {
                addParam(
                    name = "query",
                    value = it
                )
            }
        }

    /**
     * Builds the RootResponseDto<BaseBoolInt> type with TypeToken so that Gson keeps the generic
     * argument, then returns the unwrapped response field.
     */
    private fun parseBaseBoolIntResponse(reader: JsonReader): BaseBoolInt =
        GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(reader,
            TypeToken.getParameterized(RootResponseDto::class.java,
                BaseBoolInt::class.java).type).response
}
