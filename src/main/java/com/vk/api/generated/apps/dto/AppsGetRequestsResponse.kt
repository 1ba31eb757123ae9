/*
 * Holds app request items that Gson parses from JSON, with the related user profiles and apps kept
 * in separate lists beside them.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.users.dto.UsersUserFull
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can be passed in Android Bundles and
 * Intents.
 */
@Parcelize
data class AppsGetRequestsResponse(
    @SerializedName("items")
    val items: List<AppsRequestItem>,
    /**
     * Total quantity
     */
    @SerializedName("count")
    val count: Int,
    @SerializedName("profiles")
    val profiles: List<UsersUserFull>,
    /**
     * Information about applications
     */
    @SerializedName("apps")
    val apps: List<AppsApp>
) : Parcelable
