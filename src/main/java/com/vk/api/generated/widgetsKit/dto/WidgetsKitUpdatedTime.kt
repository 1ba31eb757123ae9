package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param isShow - Если true, показываем поле
 * @param updatedAt - Время обновления
 */
@Parcelize
data class WidgetsKitUpdatedTime(
    @SerializedName("is_show")
    val isShow: Boolean,
    @SerializedName("updated_at")
    val updatedAt: String? = null
) : Parcelable
