/*
 * Builds API calls for the stats.trackEvents and stats.trackVisitor methods. Each call gets a
 * parser that reads the JSON root wrapper and returns the BaseOkResponse inside it. Optional
 * arguments become request parameters only when they are non-null.
 */
package com.vk.superapp.api.generated.stats

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface StatsService {
    public fun statsTrackEvents(events: String, deviceId: String? = null): ApiMethodCall<BaseOkResponse> {
        val call = InternalApiMethodCall<BaseOkResponse>(
            "stats.trackEvents",
        ) { reader -> parseEventsResponse(reader) }

        call.addParam("events", events)

        // When deviceId is null, no device_id parameter is sent at all; it is not sent as an empty
        // value.
        deviceId?.let { call.addParam("device_id", it) }

        return call
    }

    public fun statsTrackVisitor(appId: Int? = null): ApiMethodCall<BaseOkResponse> {
        val call = InternalApiMethodCall<BaseOkResponse>(
            "stats.trackVisitor",
        ) { reader -> parseVisitorResponse(reader) }

        // app_id is sent with an explicit lower bound of 0
        appId?.let { call.addParam("app_id", it, 0) }

        return call
    }

    /**
     * Gson reads the reader as RootResponseDto<BaseOkResponse> and returns its response field. The
     * generic type is built at runtime with TypeToken because type arguments are erased.
     */
    private fun StatsService.parseEventsResponse(reader: JsonReader): BaseOkResponse {
        val type = TypeToken.getParameterized(RootResponseDto::class.java,
            BaseOkResponse::class.java).type
        val response = GsonHolder.gson.fromJson(reader, type) as RootResponseDto<BaseOkResponse>
        return response.response
    }

    private fun StatsService.parseVisitorResponse(reader: JsonReader): BaseOkResponse {
        val type = TypeToken.getParameterized(RootResponseDto::class.java,
            BaseOkResponse::class.java).type
        val response = GsonHolder.gson.fromJson(reader, type) as RootResponseDto<BaseOkResponse>
        return response.response
    }

    public object StatsTrackVisitorRestrictions {
        public const val APP_ID_MIN: Long = 0
    }
}

/**
 * The anonymous implementation adds nothing and relies entirely on the interface's default
 * methods.
 */
public fun StatsService(): StatsService = object : StatsService {
}
