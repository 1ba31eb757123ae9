/*
 * Describes one team in a match with a name, a description and a list of icon images, mapped from
 * JSON by Gson.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import kotlinx.parcelize.Parcelize

/**
 * A missing icons key leaves the list null rather than empty.
 */
@Parcelize
public data class SuperAppWidgetSportTeam(
    @SerializedName("name")
    public val name: String? = null,
    @SerializedName("description")
    public val description: String? = null,
    @SerializedName("icons")
    public val icons: List<BaseImage>? = null,
) : Parcelable
