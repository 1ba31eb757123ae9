package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param items - Массив изображений(ImageBlock[])
 */
@Parcelize
data class WidgetsKitUserStackBasePayload(
    @SerializedName("items")
    val items: List<WidgetsKitImageBlock>,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("count")
    val count: Int? = null
) : Parcelable
