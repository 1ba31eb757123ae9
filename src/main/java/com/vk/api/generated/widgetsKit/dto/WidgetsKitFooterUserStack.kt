/*
 * Holds an optional type tag and an optional user-stack payload; each is null when the JSON omits
 * it, and the whole object can cross Android components as a Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitFooterUserStack(
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("payload")
    val payload: WidgetsKitUserStackFooterPayload? = null
) : Parcelable {
    @Suppress("ENUM_ENTRY_NAME_CASE")
    @Parcelize
    public enum class Type(
        public val value: String
    ) : Parcelable {
        /**
         * Gson reads the JSON string "user_stack" into this only entry, and value keeps the same
         * text.
         */
        @SerializedName("user_stack")
        USER_STACK("user_stack"),
    }
}
