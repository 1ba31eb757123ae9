/*
 * Holds one suggestion that Gson reads from JSON and that can be passed as an Android Parcelable;
 * text and payload are non-null, while id, callbackData and type are nullable.
 */
package com.vk.api.generated.marusia.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MarusiaSuggest(
    @SerializedName("text")
    val text: String,
    @SerializedName("payload")
    val payload: String,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("callback_data")
    val callbackData: String? = null,
    @SerializedName("type")
    val type: Type? = null,
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson maps the JSON string text_suggest to this constant through the annotation, and
         * value holds the same string.
         */
        @SerializedName("text_suggest")
        TEXT_SUGGEST("text_suggest"),
    }
}
