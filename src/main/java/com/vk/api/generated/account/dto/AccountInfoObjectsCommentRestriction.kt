/*
 * Holds an optional integer delay and an optional list of description strings, decoded by Gson.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A null descriptions list is not the same as an empty one.
 */
@Parcelize
public data class AccountInfoObjectsCommentRestriction(
    @SerializedName("delay")
    public val delay: Int? = null,
    @SerializedName("descriptions")
    public val descriptions: List<String>? = null,
) : Parcelable
