/*
 * Models a user stack widget element whose optional type tag and payload Gson reads from JSON.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetsKitUserStack(
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("payload")
    val payload: WidgetsKitUserStackBasePayload? = null
) : Parcelable {
    /**
     * Gson maps only the string "user_stack" to a constant; any other string yields null.
     */
    @Parcelize
    enum class Type(
        val value: String
    ) : Parcelable {
        @SerializedName("user_stack")
        USER_STACK("user_stack")
    }
}
