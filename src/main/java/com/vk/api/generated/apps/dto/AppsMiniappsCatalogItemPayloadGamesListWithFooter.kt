/*
 * Pairs a type tag with a list of entries, each holding a game and its footer; Gson reads them
 * from JSON, and Parcelize makes the object Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsMiniappsCatalogItemPayloadGamesListWithFooter(
  @SerializedName("type")
  public val type: AppsMiniappsCatalogItemPayloadGamesListWithFooterType,
  @SerializedName("items")
  public val items: List<AppsMiniappsCatalogItemPayloadGamesListWithFooterItem>
) : Parcelable
