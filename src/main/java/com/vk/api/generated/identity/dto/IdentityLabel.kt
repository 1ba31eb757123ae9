/*
 * Pairs a required label name with an optional numeric id, read from JSON and parcelable.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityLabel(
    @SerializedName("name")
    val name: String,
    @SerializedName("id")
    val id: Int? = null
) : Parcelable
