/*
 * Holds one subtitle entry of a greeting widget, which Gson fills from JSON by the keys named in
 * SerializedName.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseAction
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code; only text is required, and the other fields default to
 * null.
 */
@Parcelize
data class SuperAppWidgetGreetingSubtitleItem(
    @SerializedName("text")
    val text: String,
    @SerializedName("additional_text")
    val additionalText: String? = null,
    @SerializedName("icon")
    val icon: List<BaseImage>? = null,
    @SerializedName("action")
    val action: ExploreWidgetsBaseAction? = null
) : Parcelable
