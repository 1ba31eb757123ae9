/*
 * Describes a catalog game banner payload with a fixed type tag, a promo banner and an optional
 * games list.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadGameBanner(
    @SerializedName("type")
    val type: Type,
    @SerializedName("banner")
    val banner: AppsGamesCatalogPromoBanner,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogGame>? = null
) : Parcelable {
    @Parcelize
    enum class Type(
        val value: kotlin.String
    ) : Parcelable {
        /**
         * The annotation binds the JSON string to this constant, and value keeps the same text for
         * code.
         */
        @SerializedName("app_promo_banner")
        APP_PROMO_BANNER("app_promo_banner")
    }
}
