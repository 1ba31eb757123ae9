/*
 * Parcelable action model read and written by Gson that carries only a type tag.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitActionShareMe(
    @SerializedName("type")
    val type: Type,
) : Parcelable {
    @Parcelize
    public enum class Type(
        public val value: String,
    ) : Parcelable {
        /**
         * Gson matches the JSON string through this annotation, not through the value property.
         */
        @SerializedName("share_me")
        SHARE_ME("share_me"),
    }
}
