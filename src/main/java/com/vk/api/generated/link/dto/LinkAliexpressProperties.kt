/*
 * Carries a single optional affiliate flag read from JSON as a Parcelable; it is null unless set.
 */
package com.vk.api.generated.link.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LinkAliexpressProperties(
    @SerializedName("is_affiliate")
    val isAffiliate: Boolean? = null,
) : Parcelable
