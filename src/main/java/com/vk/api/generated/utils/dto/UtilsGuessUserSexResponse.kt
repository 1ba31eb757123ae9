/*
 * Models a response with one sex field, read from JSON by Gson and passed between Android
 * components through Parcelize.
 */
package com.vk.api.generated.utils.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UtilsGuessUserSexResponse(
    @SerializedName("sex")
    val sex: Sex
) : Parcelable {
    /**
     * Gson matches each JSON string to a constant through its SerializedName; value repeats that
     * same string.
     */
    @Parcelize
    enum class Sex(val value: String) : Parcelable {
        @SerializedName("undefined")
        UNDEFINED("undefined"),

        @SerializedName("female")
        FEMALE("female"),

        @SerializedName("male")
        MALE("male")
    }
}
