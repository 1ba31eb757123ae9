/*
 * Pairs a type tag with a single game payload; Gson fills both fields from the JSON keys, and
 * Parcelize generates the Parcelable code.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppsMiniappsCatalogItemPayloadGamesListWithAction(
  @SerializedName("type")
  public val type: AppsMiniappsCatalogItemPayloadGamesListWithActionType,
  @SerializedName("payload")
  public val `payload`: AppsMiniappsCatalogGame
) : Parcelable
