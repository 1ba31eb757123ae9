/*
 * Pairs a type tag with a list of games; Gson fills both fields from the JSON keys, and Parcelize
 * makes the object Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsMiniappsCatalogItemPayloadGamesHorizontalList(
  @SerializedName("type")
  public val type: Type,
  @SerializedName("items")
  public val items: List<AppsMiniappsCatalogGame>
) : Parcelable {
  @Parcelize
  public enum class Type(
    public val value: String
  ) : Parcelable {
    /**
     * Gson reads this JSON string as the only Type constant.
     */
    @SerializedName("games_horizontal_list")
    GAMES_HORIZONTAL_LIST("games_horizontal_list"),
  }
}
