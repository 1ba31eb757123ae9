/*
 * Lists the ways a button link may open; each constant keeps in value the same JSON string that
 * Gson matches.
 */
package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** тип перехода по ссылки */
@Parcelize
enum class BaseOwnerButtonActionTarget(
  val value: String
) : Parcelable {
  @SerializedName("internal")
  INTERNAL("internal"),
  @SerializedName("internal_hidden")
  INTERNAL_HIDDEN("internal_hidden"),
  @SerializedName("external")
  EXTERNAL("external"),
  @SerializedName("authorize")
  AUTHORIZE("authorize"),
}
