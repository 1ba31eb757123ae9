/*
 * Models a widget action that opens a URL. Its optional item id defaults to null.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionOpenUrl(
    @SerializedName("type")
    val type: Type,
    @SerializedName("url")
    val url: String,
    @SerializedName("item_id")
    val itemId: Int? = null,
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * This is the only JSON type value that Gson maps to this enum.
         */
        @SerializedName("open_url")
        OPEN_URL("open_url"),
    }
}
