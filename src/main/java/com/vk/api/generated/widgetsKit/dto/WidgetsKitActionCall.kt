/*
 * Describes a call action aimed at a peer id, whose Type enum has one constant that Gson maps from
 * the string call.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionCall(
    @SerializedName("type")
    val type: Type,
    @SerializedName("peer_id")
    val peerId: Int
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        @SerializedName("call")
        CALL("call")
    }
}
