package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The banner an app shows in the catalog; colors are hex strings without "#".
 */
@Parcelize
data class AppsCatalogBanner(
    @SerializedName("background_color")
    val backgroundColor: String? = null,
    @SerializedName("title_color")
    val titleColor: String? = null,
    @SerializedName("description_color")
    val descriptionColor: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("images")
    val images: AppsCatalogBannerImages? = null
) : Parcelable
