/*
 * Defines the widgetsKit.sendCallbackEvent call. It sends the widget ID, peer ID and payload as
 * three request parameters. Gson parses the reply into RootResponseDto, whose response field
 * becomes the BaseOkResponse result.
 */
package com.vk.superapp.api.generated.widgetsKit

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * WidgetsKit methods
 */
public interface WidgetsKitService {
    public fun widgetsKitSendCallbackEvent(
        widgetId: Int,
        peerId: String,
        payload: String,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall<BaseOkResponse>("widgetsKit.sendCallbackEvent") {
        // The type token keeps the generic argument that runtime erasure would drop.
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type).response
    }.apply {
        addParam("widget_id", widgetId)
        addParam("peer_id", peerId)
        addParam("payload", payload)
    }
}
