/*
 * Holds one achievement banner item of a mini-apps catalog payload. Gson fills it from JSON
 * through the SerializedName keys, and Parcelize lets it travel between Android components as a
 * Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsMiniappsCatalogItemPayloadAchievementBanner(
    @SerializedName("type")
    public val type: Type,
    @SerializedName("images")
    public val images: List<BaseImage>,
    @SerializedName("level")
    public val level: Int,
    @SerializedName("text")
    public val text: String,
    @SerializedName("user_id")
    public val userId: UserId
) : Parcelable {
    @Parcelize
    public enum class Type(
        public val `value`: String
    ) : Parcelable {
        /**
         * Gson matches the JSON tag to this constant through the annotation, not through the value
         * property.
         */
        @SerializedName("achievement_banner")
        ACHIEVEMENT_BANNER("achievement_banner"),
    }
}
