package com.vk.api.generated.messages.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import kotlinx.parcelize.Parcelize

/**
 * Whether the community may write to the user, and for which intents.
 */
@Parcelize
data class MessagesIsMessagesFromGroupAllowedResponse(
    @SerializedName("is_allowed")
    val isAllowed: BaseBoolInt,
    @SerializedName("intents")
    val intents: List<String>? = null,
    @SerializedName("subscribe_ids")
    val subscribeIds: List<Int>? = null
) : Parcelable
