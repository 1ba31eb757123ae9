/*
 * Holds one email entry read from JSON, with its label object; only the id may be omitted and
 * defaults to null.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityEmail(
    @SerializedName("email")
    val email: String,
    @SerializedName("label")
    val label: IdentityLabel,
    @SerializedName("id")
    val id: Int? = null
) : Parcelable
