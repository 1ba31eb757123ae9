/*
 * Holds a callback action, made of a type tag and a free-form JSON payload. Gson fills it from
 * JSON, and Parcelize lets it be passed between Android components.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * Gson's JsonObject is not Parcelable, so parceling of the payload is handed to
 * JsonObjectParceler.
 */
@Parcelize
@TypeParceler<JsonObject, JsonObjectParceler>()
data class WidgetsKitActionCallback(
    /**
     * Action type.
     */
    @SerializedName("type")
    val type: Type,
    /**
     * Callback payload.
     */
    @SerializedName("payload")
    val payload: JsonObject
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson matches the JSON string through this annotation, not through the value property.
         */
        @SerializedName("callback")
        CALLBACK("callback")
    }
}
