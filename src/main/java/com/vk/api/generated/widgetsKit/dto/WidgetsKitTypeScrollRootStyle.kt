/*
 * Holds optional style settings for a scroll root element. Gson fills it from JSON through the
 * SerializedName keys, and it passes between Android components as a Parcelable.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeScrollRootStyle(
    @SerializedName("size")
    val `size`: Size? = null,
    @SerializedName("image")
    val image: WidgetsKitImageStyle? = null,
    @SerializedName("title")
    val title: WidgetsKitTextStyle? = null,
    @SerializedName("description")
    val description: WidgetsKitTextStyle? = null,
    @SerializedName("align")
    val align: WidgetsKitAlign? = null,
    @SerializedName("badge")
    val badge: WidgetsKitBaseBadgeStyle? = null
) : Parcelable {
    /**
     * Gson matches a JSON string to a constant through each SerializedName. The value field holds
     * the same wire string, so code can read it from a constant directly.
     */
    @Parcelize
    enum class Size(
        val value: String
    ) : Parcelable {
        @SerializedName("regular")
        REGULAR("regular"),

        @SerializedName("large")
        LARGE("large"),

        @SerializedName("extra_large")
        EXTRA_LARGE("extra_large")
    }
}
