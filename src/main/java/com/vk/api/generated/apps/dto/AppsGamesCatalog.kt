/*
 * Carries a JSON response with a count, a list of catalog items, and separate lists of apps and
 * full user profiles; every field is required, and the whole object is Parcelable for Android.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUserFull

import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsGamesCatalog(
    @SerializedName("count")
    public val count: Int,
    @SerializedName("items")
    public val items: List<AppsMiniappsCatalogItem>,
    @SerializedName("apps")
    public val apps: List<AppsApp>,
    @SerializedName("profiles")
    public val profiles: List<UsersUserFull>
) : Parcelable
