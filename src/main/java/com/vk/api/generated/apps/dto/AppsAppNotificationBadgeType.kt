/*
 * Gson maps the badge style string to a constant by its SerializedName, and value holds the same
 * string.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * How the app's notification badge is drawn.
 */
@Parcelize
enum class AppsAppNotificationBadgeType(val value: String) : Parcelable {
    @SerializedName("counter")
    COUNTER("counter"),

    @SerializedName("dot")
    DOT("dot");
}
