/*
 * Holds the body of a send-message action: text, an optional raw JSON payload and an optional
 * confirmation flag.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
@TypeParceler<JsonObject?, NullableJsonObjectParceler>()
data class WidgetsKitActionSendMessageMessage(
    @SerializedName("text")
    val text: String,
    @SerializedName("payload")
    val payload: JsonObject? = null,
    @SerializedName("show_confirmation")
    val showConfirmation: Boolean? = null,
) : Parcelable
