/*
 * Joins one game payload with its footer value; Gson fills both fields from the JSON keys, and
 * Parcelize makes the entry Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsMiniappsCatalogItemPayloadGamesListWithFooterItem(
  @SerializedName("footer")
  public val footer: AppsMiniappsCatalogItemPayloadGamesUserStack,
  @SerializedName("payload")
  public val `payload`: AppsMiniappsCatalogGame
) : Parcelable
