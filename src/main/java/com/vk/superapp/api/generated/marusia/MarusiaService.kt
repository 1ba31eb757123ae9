/*
 * Builds request objects for the marusia API methods and leaves sending them to the caller. Each
 * method creates an InternalApiMethodCall from a method name and a parser lambda. Given a
 * JsonReader, the lambda uses the shared GsonHolder.gson to read a RootResponseDto wrapping the
 * method's own response type, then returns only the wrapped response. Query parameters are
 * attached afterwards through apply and addParam. All methods have default bodies, so an empty
 * implementing object, like the one the factory function returns, already has working behaviour.
 */
package com.vk.superapp.api.generated.marusia

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.marusia.dto.MarusiaGetBackendCommandsResponse
import com.vk.api.generated.marusia.dto.MarusiaGetCapabilitiesResponse
import com.vk.api.generated.marusia.dto.MarusiaGetCapabilitiesTtsType
import com.vk.api.generated.marusia.dto.MarusiaGetOnboardingResponse
import com.vk.api.generated.marusia.dto.MarusiaGetSuggestsResponse
import com.vk.api.generated.marusia.dto.MarusiaPlaylist
import com.vk.api.generated.marusia.dto.MarusiaProcessCommandsResponse
import com.vk.api.generated.marusia.dto.MarusiaServerType
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Service interface for marusia methods.
 */
public interface MarusiaService {
    /**
     * @return ApiMethodCall for marusia.getBackendCommands.
     */
    public fun marusiaGetBackendCommands(): ApiMethodCall<MarusiaGetBackendCommandsResponse> {
        // The lambda is the only place the raw JSON is turned into a typed result, so changing the
        // response type means changing both the TypeToken and the declared result type below.
        return InternalApiMethodCall("marusia.getBackendCommands") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaGetBackendCommandsResponse::class.java).type
            // The parameterized TypeToken keeps the generic argument. Passing
            // RootResponseDto::class.java alone would make Gson lose T and fill response with a
            // generic map instead of MarusiaGetBackendCommandsResponse.
            val result: RootResponseDto<MarusiaGetBackendCommandsResponse> = GsonHolder.gson.fromJson(reader, type)
            // Only the inner response is returned, and the rest of the envelope is dropped here.
            result.response
        }
    }

    /**
     * @param ttsType Type of TTS format
     *
     * @return ApiMethodCall for marusia.getCapabilities.
     */
    public fun marusiaGetCapabilities(ttsType: MarusiaGetCapabilitiesTtsType? = null): ApiMethodCall<MarusiaGetCapabilitiesResponse> {
        return InternalApiMethodCall("marusia.getCapabilities") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaGetCapabilitiesResponse::class.java).type
            val result: RootResponseDto<MarusiaGetCapabilitiesResponse> = GsonHolder.gson.fromJson(reader, type)
            result.response
        }.apply {
            // The parameter is sent only when given, so marusiaGetCapabilities() adds no tts_type
            // at all. The enum's value property is what goes on the wire, not its Kotlin name.
            ttsType?.let { addParam("tts_type", it.value) }
        }
    }

    /**
     * @return ApiMethodCall for marusia.getOnboarding.
     */
    public fun marusiaGetOnboarding(): ApiMethodCall<MarusiaGetOnboardingResponse> {
        return InternalApiMethodCall("marusia.getOnboarding") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaGetOnboardingResponse::class.java).type
            val result: RootResponseDto<MarusiaGetOnboardingResponse> = GsonHolder.gson.fromJson(reader, type)
            result.response
        }
    }

    /**
     * @param playlistId Playlist id
     *
     * @return ApiMethodCall for marusia.getPlaylistById.
     */
    public fun marusiaGetPlaylistById(playlistId: String): ApiMethodCall<MarusiaPlaylist> {
        return InternalApiMethodCall("marusia.getPlaylistById") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaPlaylist::class.java).type
            val result: RootResponseDto<MarusiaPlaylist> = GsonHolder.gson.fromJson(reader, type)
            result.response
        }.apply {
            // playlistId is required and is always added, unlike the optional parameters in the
            // other methods.
            addParam("playlist_id", playlistId)
        }
    }

    /**
     * @return ApiMethodCall for marusia.getServerType.
     */
    public fun marusiaGetServerType(): ApiMethodCall<MarusiaServerType> {
        return InternalApiMethodCall("marusia.getServerType") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaServerType::class.java).type
            // MarusiaServerType is deserialized directly as the response type, with no separate
            // response wrapper class.
            val result: RootResponseDto<MarusiaServerType> = GsonHolder.gson.fromJson(reader, type)
            result.response
        }
    }

    /**
     * @param hasUnreadMessages Has unread messages
     *
     * @return ApiMethodCall for marusia.getSuggests.
     */
    public fun marusiaGetSuggests(hasUnreadMessages: Boolean? = null): ApiMethodCall<MarusiaGetSuggestsResponse> {
        return InternalApiMethodCall("marusia.getSuggests") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaGetSuggestsResponse::class.java).type
            val result: RootResponseDto<MarusiaGetSuggestsResponse> = GsonHolder.gson.fromJson(reader, type)
            result.response
        }.apply {
            // A null argument leaves has_unread_messages out of the request entirely, while false
            // is still sent as a value.
            hasUnreadMessages?.let { addParam("has_unread_messages", it) }
        }
    }

    /**
     * @param phraseId Phrase id.
     * @param commandIds Command ids
     *
     * @return ApiMethodCall for marusia.processCommands.
     */
    public fun marusiaProcessCommands(phraseId: String, commandIds: String): ApiMethodCall<MarusiaProcessCommandsResponse> {
        return InternalApiMethodCall("marusia.processCommands") { reader: JsonReader ->
            val type = TypeToken.getParameterized(RootResponseDto::class.java, MarusiaProcessCommandsResponse::class.java).type
            val result: RootResponseDto<MarusiaProcessCommandsResponse> = GsonHolder.gson.fromJson(reader, type)
            result.response
        }.apply {
            // Both parameters are required and are added on every call.
            addParam("phrase_id", phraseId)
            // commandIds is passed through as one string with no splitting or joining, so the
            // caller must already have it in the form the server expects.
            addParam("command_ids", commandIds)
        }
    }
}
