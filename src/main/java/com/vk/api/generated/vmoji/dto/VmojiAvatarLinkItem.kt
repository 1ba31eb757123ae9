/*
 * Holds one optional background string read from JSON and made parcelable through Parcelize.
 */
package com.vk.api.generated.vmoji.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VmojiAvatarLinkItem(
    @SerializedName("background")
    val background: String? = null
) : Parcelable
