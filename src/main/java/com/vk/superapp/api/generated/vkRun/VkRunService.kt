/*
 * Builds request objects for three step-tracking API methods and parses their JSON replies. Each
 * public method creates an InternalApiMethodCall from a method name and a reply parser, attaches
 * the required arguments, adds optional ones only when non-null, and returns the call unsent. List
 * and JSON-object arguments are serialized to a JSON string with the shared Gson instance before
 * they are added. The nested Restrictions objects hold the same numeric bounds that the methods
 * pass to addParam.
 */
package com.vk.superapp.api.generated.vkRun

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.vkRun.dto.VkRunClientConfig
import com.vk.api.generated.vkRun.dto.VkRunImportSource
import com.vk.api.generated.vkRun.dto.VkRunSetStepsResponse
import com.vk.api.generated.vkRun.dto.VkRunSetStepsSource
import com.vk.api.generated.vkRun.dto.VkRunStepsListItem
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface VkRunService {
  fun vkRunGetClientConfig(userId: UserId? = null): ApiMethodCall<VkRunClientConfig> {
    val methodCall = InternalApiMethodCall("vkRun.getClientConfig", { it.parseClientConfigResponse() })
    if (userId != null) {
      // The 1L here matches USER_ID_MIN in VkRunGetClientConfigRestrictions, but the two are
      // separate literals, so a change to one has to be made to the other as well.
      methodCall.addParam("user_id", userId, 1L)
    }
    return methodCall
  }

  fun vkRunImport(
    stepsList: List<VkRunStepsListItem>,
    userId: UserId? = null,
    source: VkRunImportSource? = null,
  ): ApiMethodCall<List<VkRunStepsListItem>> {
    val methodCall = InternalApiMethodCall("vkRun.import", { it.parseStepsListResponse() })
    // The list is sent as one JSON text parameter, and because it is required, an empty list is
    // still sent, as an empty JSON array.
    methodCall.addParam("steps_list", GsonHolder.gson.toJson(stepsList))
    if (userId != null) {
      methodCall.addParam("user_id", userId, 1L)
    }
    if (source != null) {
      // The request carries the enum's value field, not its name.
      methodCall.addParam("source", source.value)
    }
    return methodCall
  }

  fun vkRunSetSteps(
    date: String,
    steps: Int,
    distance: Int,
    manualSteps: Int? = null,
    manualDistance: Int? = null,
    userId: UserId? = null,
    source: VkRunSetStepsSource? = null,
    details: List<JsonObject>? = null,
  ): ApiMethodCall<VkRunSetStepsResponse> {
    val methodCall = InternalApiMethodCall("vkRun.setSteps", { it.parseSetStepsResponse() })
    // The equal length bounds leave ten characters as the only allowed length.
    methodCall.addParam("date", date, 10, 10)
    // Steps, distance and their manual counterparts share the range 0 to 999999, the same values
    // as the constants in VkRunSetStepsRestrictions.
    methodCall.addParam("steps", steps, 0, 999999)
    methodCall.addParam("distance", distance, 0, 999999)
    if (manualSteps != null) {
      methodCall.addParam("manual_steps", manualSteps, 0, 999999)
    }
    if (manualDistance != null) {
      methodCall.addParam("manual_distance", manualDistance, 0, 999999)
    }
    if (userId != null) {
      methodCall.addParam("user_id", userId, 1L)
    }
    if (source != null) {
      methodCall.addParam("source", source.value)
    }
    if (details != null) {
      methodCall.addParam("details", GsonHolder.gson.toJson(details))
    }
    return methodCall
  }
  object VkRunGetClientConfigRestrictions {
    const val USER_ID_MIN: Long = 1L
  }
  object VkRunImportRestrictions {
    const val USER_ID_MIN: Long = 1L
  }
  object VkRunSetStepsRestrictions {
    const val USER_ID_MIN: Long = 1L
    const val DATE_MIN_LENGTH: Int = 10
    const val DATE_MAX_LENGTH: Int = 10
    const val STEPS_MIN: Long = 0L
    const val STEPS_MAX: Long = 999999L
    const val DISTANCE_MIN: Long = 0L
    const val DISTANCE_MAX: Long = 999999L
    const val MANUAL_STEPS_MIN: Long = 0L
    const val MANUAL_STEPS_MAX: Long = 999999L
    const val MANUAL_DISTANCE_MIN: Long = 0L
    const val MANUAL_DISTANCE_MAX: Long = 999999L
  }

  private fun JsonReader.parseClientConfigResponse(): VkRunClientConfig =
      GsonHolder.gson.fromJson<RootResponseDto<VkRunClientConfig>>(this,
        TypeToken.getParameterized(RootResponseDto::class.java,
        VkRunClientConfig::class.java).type).response

  /**
   * Two nested getParameterized calls build RootResponseDto<List<VkRunStepsListItem>>, so Gson
   * creates list items of the right class instead of generic maps.
   */
  private fun JsonReader.parseStepsListResponse(): List<VkRunStepsListItem> =
      GsonHolder.gson.fromJson<RootResponseDto<List<VkRunStepsListItem>>>(this,
        TypeToken.getParameterized(RootResponseDto::class.java,
        TypeToken.getParameterized(List::class.java,
        VkRunStepsListItem::class.java).type).type).response

  private fun JsonReader.parseSetStepsResponse(): VkRunSetStepsResponse =
      GsonHolder.gson.fromJson<RootResponseDto<VkRunSetStepsResponse>>(this,
        TypeToken.getParameterized(RootResponseDto::class.java,
        VkRunSetStepsResponse::class.java).type).response
}
