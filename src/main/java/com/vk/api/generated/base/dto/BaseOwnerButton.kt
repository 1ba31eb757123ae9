package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only textColor may be left out. Callers must always supply action, icons and title, which have
 * no defaults.
 */
@Parcelize
data class BaseOwnerButton(
  /** параметры, описывающие действие по нажатию на кнопку */
  @SerializedName("action")
  val action: BaseOwnerButtonAction,
  /** массив, описывающий изображение на кнопке */
  @SerializedName("icons")
  val icons: List<BaseImage>,
  /** название кнопки */
  @SerializedName("title")
  val title: String,
  /** цвет текста */
  @SerializedName("text_color")
  val textColor: String? = null
) : Parcelable
