/*
 * Gson fills this Parcelable greeting from JSON keys; every field is nullable and defaults to
 * null, so missing keys stay null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppWidgetAssistantGreeting(
    @SerializedName("from")
    public val from: Int? = null,
    @SerializedName("to")
    public val to: Int? = null,
    @SerializedName("type")
    public val type: Type? = null,
    @SerializedName("text")
    public val text: String? = null
) : Parcelable {
    /**
     * The enum is itself Parcelable so that the type field can travel inside the parcelled outer
     * class.
     */
    @Parcelize
    public enum class Type(
        public val value: String
    ) : Parcelable {
        /**
         * Gson picks the constant by this annotation, not by value; an unrecognised string leaves
         * type null.
         */
        @SerializedName("primary")
        PRIMARY("primary"),

        @SerializedName("secondary")
        SECONDARY("secondary");
    }
}
