/*
 * Holds an optional qid and an optional list of grapheme results, read from JSON by Gson and
 * passed as a Parcelable.
 */
package com.vk.api.generated.marusia.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MarusiaTtsGraphemes(
    @SerializedName("qid")
    val qid: String? = null,
    @SerializedName("result")
    val result: List<MarusiaTtsGraphemesResult>? = null,
) : Parcelable
