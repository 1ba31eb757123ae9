package com.vk.api.generated.exploreWidgets.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import kotlinx.parcelize.Parcelize

/**
 * One avatar of a user stack: whose it is and its sizes.
 */
@Parcelize
data class ExploreWidgetsUserStackItem(
    @SerializedName("object_id")
    val objectId: Int? = null,
    @SerializedName("items")
    val items: List<BaseImage>? = null
) : Parcelable
