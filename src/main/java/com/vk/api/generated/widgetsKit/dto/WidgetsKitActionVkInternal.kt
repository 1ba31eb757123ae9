/*
 * Parcelable action model mapped by Gson, holding a one-value type tag, an optional fallback
 * action of the general action type and an optional internal payload, both null by default.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitActionVkInternal(
    @SerializedName("type")
    val type: Type,
    @SerializedName("fallback_action")
    val fallbackAction: WidgetsKitAction? = null,
    @SerializedName("payload")
    val payload: WidgetsKitInternalAction? = null,
) : Parcelable {
    @Parcelize
    public enum class Type(
        public val value: String,
    ) : Parcelable {
        @SerializedName("vk_internal")
        VK_INTERNAL("vk_internal"),
    }
}
