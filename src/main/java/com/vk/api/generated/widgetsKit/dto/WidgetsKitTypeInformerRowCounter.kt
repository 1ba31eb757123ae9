/*
 * Models an informer row holding a counter: Gson fills type and payload from the annotated JSON
 * keys, and Parcelize makes the row, its enum included, Parcelable so it can pass between Android
 * components. The text payload may be null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param type
 * [com.vk.api.generated.widgetsKit.dto.WidgetsKitTypeInformerRowCounter.Type.COUNTER] - Counter
 */
@Parcelize
public data class WidgetsKitTypeInformerRowCounter(
    @SerializedName("type")
    public val type: Type,
    @SerializedName("payload")
    public val payload: WidgetsKitTextBlock? = null
) : Parcelable {
    /**
     * Counter
     *
     * @param value - Counter
     */
    @Parcelize
    public enum class Type(
        public val value: String
    ) : Parcelable {
        /**
         * Gson matches the JSON string "counter" to this constant through the annotation, not by
         * the constant's name; value keeps the same string for code that needs it.
         */
        @SerializedName("counter")
        COUNTER("counter"),
    }
}
