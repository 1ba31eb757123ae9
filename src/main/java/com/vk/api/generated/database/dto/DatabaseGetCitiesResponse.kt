package com.vk.api.generated.database.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import kotlinx.parcelize.Parcelize

/**
 * One page of database.getCities.
 */
@Parcelize
data class DatabaseGetCitiesResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<DatabaseCity>
) : Parcelable
