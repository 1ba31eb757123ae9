/*
 * Holds what an owner button does when pressed: how the link opens, the action type and the URL,
 * plus optional mini-app and context data, all filled by Gson.
 */
package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.apps.dto.AppsApp
import com.vk.api.generated.discover.dto.DiscoverCarouselButtonContext
import kotlinx.parcelize.Parcelize

/**
 * Only app and context have defaults, so target, type and url must be passed when constructing it.
 */
@Parcelize
data class BaseOwnerButtonAction(
  /** тип перехода по ссылки */
  @SerializedName("target")
  val target: BaseOwnerButtonActionTarget,
  /** тип действия */
  @SerializedName("type")
  val type: BaseLinkButtonActionType,
  /** ссылка */
  @SerializedName("url")
  val url: String,
  /** информация о мини-приложении */
  @SerializedName("app")
  val app: AppsApp? = null,
  /** контекст кнопки */
  @SerializedName("context")
  val context: DiscoverCarouselButtonContext? = null
) : Parcelable
