/*
 * Holds the style of a counter widget's root, a required order plus optional text styles for
 * title, counter and subtitle, read from JSON by Gson and parcelable between Android components.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitTypeCounterRootStyle(
    @SerializedName("order")
    val order: Order,
    @SerializedName("title")
    val title: WidgetsKitTextStyle? = null,
    @SerializedName("counter")
    val counter: WidgetsKitTextStyle? = null,
    @SerializedName("subtitle")
    val subtitle: WidgetsKitTextStyle? = null,
) : Parcelable {
    @Parcelize
    enum class Order(val value: String) : Parcelable {
        /**
         * Each constant's SerializedName matches its value string, so the JSON strings "classic",
         * "centered" and "inverse" map to these constants.
         */
        @SerializedName("classic")
        CLASSIC("classic"),
        @SerializedName("centered")
        CENTERED("centered"),
        @SerializedName("inverse")
        INVERSE("inverse")
    }
}
