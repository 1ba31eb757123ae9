/*
 * Describes an image tied to another object by its kind and numeric id, with an optional action
 * and style. Gson maps each field to its JSON key, and Parcelize lets the whole object travel
 * between Android components.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Объект с изображением сущности
 *
 * @param objectId - VK IDs сущностей
 */
@Parcelize
data class WidgetsKitImageEntity(
    @SerializedName("type")
    val type: Type,
    @SerializedName("object_id")
    val objectId: Int,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("style")
    val style: WidgetsKitImageStyle? = null,
) : Parcelable {
    /**
     * Gson reads and writes each constant by its SerializedName, while value keeps the same string
     * for use in code, so the two must be changed together.
     */
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        @SerializedName("mini_app")
        MINI_APP("mini_app"),
        @SerializedName("profile")
        PROFILE("profile"),
        @SerializedName("group")
        GROUP("group")
    }
}
