package com.vk.api.generated.account.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * The answer of account.getMulti: the accounts (profiles) of the signed-in person.
 */
@Parcelize
data class AccountGetMultiResponse(
    @SerializedName("items")
    val items: List<Item> = emptyList()
) : Parcelable {

    @Parcelize
    data class Item(
        @SerializedName("id")
        val id: UserId,
        @SerializedName("first_name")
        val firstName: String? = null,
        @SerializedName("photo_100")
        val photo100: String? = null,
        @SerializedName("profile_type")
        val profileType: ProfileType? = null
    ) : Parcelable

    /**
     * value is the number the API sends (the codes of AccountProfileType).
     */
    @Parcelize
    enum class ProfileType(val value: Int) : Parcelable {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        PROMO(1),
        @SerializedName("2")
        EDU(2);
    }
}
