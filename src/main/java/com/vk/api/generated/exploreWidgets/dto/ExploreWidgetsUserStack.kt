package com.vk.api.generated.exploreWidgets.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A row of user avatars with a line of text, such as the friends who use an app.
 */
@Parcelize
data class ExploreWidgetsUserStack(
    @SerializedName("items")
    val items: List<ExploreWidgetsUserStackItem>,
    @SerializedName("description")
    val description: String? = null
) : Parcelable
