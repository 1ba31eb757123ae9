package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Объект, содержащий количество элементов. */
@Parcelize
data class BaseObjectCount(
  /** Количество элементов */
  @SerializedName("count")
  val count: Int? = null
) : Parcelable
