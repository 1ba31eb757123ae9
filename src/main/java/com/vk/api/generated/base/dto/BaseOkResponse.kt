/*
 * Parcelable enum with one constant; Gson reads the JSON value 1 as OK.
 */
package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Возвращаемое значение. */
@Parcelize
enum class BaseOkResponse(
  val value: Int
) : Parcelable {
  @SerializedName("1")
  OK(1),
}
