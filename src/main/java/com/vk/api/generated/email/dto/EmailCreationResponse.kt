/*
 * Carries the outcome of an email creation request, mapped from the annotated JSON keys by Gson
 * and made Parcelable by the parcelize plugin.
 */
package com.vk.api.generated.email.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only status has no default; the other fields are nullable and may be absent.
 */
@Parcelize
data class EmailCreationResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("reason_code")
    val reasonCode: Int? = null,
    @SerializedName("suggestions")
    val suggestions: List<String>? = null
) : Parcelable
