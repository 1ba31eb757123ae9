/*
 * Models a widget action that sends a message to a peer id. The message body is a separate
 * parcelable class.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitActionSendMessage(
    @SerializedName("type")
    val type: Type,
    @SerializedName("peer_id")
    val peerId: Int,
    @SerializedName("message")
    val message: WidgetsKitActionSendMessageMessage,
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson reads and writes this constant under this serialized name.
         */
        @SerializedName("send_message")
        SEND_MESSAGE("send_message"),
    }
}
