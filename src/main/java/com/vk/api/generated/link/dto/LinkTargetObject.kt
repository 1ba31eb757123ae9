package com.vk.api.generated.link.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * All three fields default to null, so LinkTargetObject() with no arguments is valid.
 */
@Parcelize
data class LinkTargetObject(
    /**
     * Target object type
     */
    @SerializedName("type")
    val type: String? = null,
    /**
     * Target object owner id
     */
    @SerializedName("owner_id")
    val ownerId: UserId? = null,
    /**
     * Target object id
     */
    @SerializedName("item_id")
    val itemId: Int? = null,
) : Parcelable
