/*
 * Models a catalog payload that Gson reads from JSON and Parcelize can pass between Android
 * components: a single-value type tag and a list of games.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadGamesVerticalList(
    @SerializedName("type")
    val type: Type,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogGame>,
) : Parcelable {
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson matches the JSON string to this annotation, not the constant name.
         */
        @SerializedName("games_vertical_list")
        GAMES_VERTICAL_LIST("games_vertical_list");
    }
}
