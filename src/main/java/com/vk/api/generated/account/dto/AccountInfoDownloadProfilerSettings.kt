/*
 * Holds type, pattern and probability values that Gson reads from snake_case JSON keys, and can be
 * parcelled.
 */
package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Probabilities are stored exactly as received, with no range check; only errorProbability may be
 * left out.
 */
@Parcelize
public data class AccountInfoDownloadProfilerSettings(
    @SerializedName("type")
    public val type: String,
    @SerializedName("pattern")
    public val pattern: String,
    @SerializedName("probability")
    public val probability: Float,
    @SerializedName("error_probability")
    public val errorProbability: Float? = null,
) : Parcelable
