/*
 * Permission names a widget can carry; Gson maps the geo string to GEO.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class WidgetsKitPermissions(val value: String) : Parcelable {
    @SerializedName("geo")
    GEO("geo")
}
