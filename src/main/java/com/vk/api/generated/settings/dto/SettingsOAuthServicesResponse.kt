package com.vk.api.generated.settings.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Which outside services the account is linked to.
 */
@Parcelize
data class SettingsOAuthServicesResponse(
    @SerializedName("ok_ru")
    val okRu: Boolean? = null,
    @SerializedName("dev_ok_ru")
    val devOkRu: Boolean? = null,
    @SerializedName("mail_ru")
    val mailRu: Boolean? = null
) : Parcelable
