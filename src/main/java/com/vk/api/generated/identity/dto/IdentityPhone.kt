/*
 * Holds a labeled phone entry read from JSON via Gson field names and passable as an Android
 * Parcelable.
 */
package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Kotlin callers may omit id, which then stays null.
 */
@Parcelize
data class IdentityPhone(
    /**
     * Phone label
     */
    @SerializedName("label")
    val label: IdentityLabel,
    /**
     * Phone number
     */
    @SerializedName("number")
    val number: String,
    /**
     * ID of the phone
     */
    @SerializedName("id")
    val id: Int? = null,
) : Parcelable
