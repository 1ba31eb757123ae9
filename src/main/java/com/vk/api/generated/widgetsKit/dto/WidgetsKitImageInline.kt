/*
 * Describes an image given directly as a list of items, each with its own width, height and url,
 * plus an optional action and style. Gson fills it from JSON and Parcelize makes it passable
 * between components.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Объект с изображением кодом
 *
 * @param items - Отображение изображения и возможный формат
 */
@Parcelize
data class WidgetsKitImageInline(
    @SerializedName("type")
    val type: Type,
    @SerializedName("items")
    val items: List<WidgetsKitImageItem>,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("style")
    val style: WidgetsKitImageStyle? = null,
) : Parcelable {
    /**
     * The only kind is "inline", so any parsed object carries that same type tag.
     */
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        @SerializedName("inline")
        INLINE("inline")
    }
}
