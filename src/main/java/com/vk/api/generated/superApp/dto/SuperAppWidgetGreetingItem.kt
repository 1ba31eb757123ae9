/*
 * Holds one greeting entry read by Gson from JSON and passed between Android components as a
 * Parcelable; every field is nullable and defaults to null, so absent keys stay null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppWidgetGreetingItem(
    @SerializedName("from")
    val from: Int? = null,
    @SerializedName("to")
    val to: Int? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("text")
    val text: String? = null
) : Parcelable {
    @Parcelize
    enum class Type(
        val value: String
    ) : Parcelable {
        @SerializedName("primary")
        PRIMARY("primary"),

        @SerializedName("secondary")
        SECONDARY("secondary")
    }
}
