/*
 * Describes one explore widget by id, type and payload, mapped from JSON keys by Gson and
 * Parcelable.
 */
package com.vk.api.generated.explore.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only uid is optional and defaults to null.
 */
@Parcelize
data class ExploreWidgetObject(
    @SerializedName("widget_id")
    val widgetId: String,
    @SerializedName("type")
    val type: ExploreWidgetTypes,
    @SerializedName("payload")
    val payload: ExploreWidgetPayload,
    @SerializedName("uid")
    val uid: String? = null
) : Parcelable
