package com.vk.api.generated.database.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import kotlinx.parcelize.Parcelize

/**
 * A city with its area and region; important marks the big cities listed first.
 */
@Parcelize
data class DatabaseCity(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("area")
    val area: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("important")
    val important: BaseBoolInt? = null
) : Parcelable
