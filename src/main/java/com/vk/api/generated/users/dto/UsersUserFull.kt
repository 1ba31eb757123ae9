package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseCity
import com.vk.api.generated.base.dto.BaseSex
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A user as users.get and friends.get return it; only id is always sent, the rest depends on the
 * fields asked for. The *Nom names come when a name case is asked for.
 */
@Parcelize
data class UsersUserFull(
    @SerializedName("id")
    val id: UserId,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("first_name_nom")
    val firstNameNom: String? = null,
    @SerializedName("last_name_nom")
    val lastNameNom: String? = null,
    @SerializedName("sex")
    val sex: BaseSex? = null,
    @SerializedName("is_closed")
    val isClosed: Boolean? = null,
    @SerializedName("can_access_closed")
    val canAccessClosed: Boolean? = null,
    @SerializedName("city")
    val city: BaseCity? = null,
    @SerializedName("photo_50")
    val photo50: String? = null,
    @SerializedName("photo_100")
    val photo100: String? = null,
    @SerializedName("photo_200")
    val photo200: String? = null,
    @SerializedName("photo_400")
    val photo400: String? = null
) : Parcelable
