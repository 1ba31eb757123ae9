/*
 * Enumerates the origins of a steps update. Gson maps each constant through its SerializedName
 * string, and the same text is kept in value for callers.
 */
package com.vk.api.generated.vkRun.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Source of the steps update
 */
@Parcelize
public enum class VkRunSetStepsSource(
    public val `value`: String
) : Parcelable {
  /**
   * Keep each SerializedName equal to its constructor string, or Gson's wire name and value will
   * differ.
   */
  @SerializedName("app_start")
  APP_START("app_start"),
  @SerializedName("background_sync")
  BACKGROUND_SYNC("background_sync"),
  @SerializedName("bridge_event")
  BRIDGE_EVENT("bridge_event"),
  @SerializedName("widget_update")
  WIDGET_UPDATE("widget_update"),
}
