/*
 * Describes one install right with display texts and an Int mask, read by Gson and parcelled.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All four fields are required constructor arguments.
 */
@Parcelize
data class AppsAppInstallRight(
    @SerializedName("name")
    val name: String,
    @SerializedName("header")
    val header: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("mask")
    val mask: Int,
) : Parcelable
