package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.apps.dto.AppsAppMin
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.widgetsKit.dto.WidgetsKitButton
import kotlinx.parcelize.Parcelize

/**
 * The answer of superApp.getBirthday: the birthday greeting block with its optional image,
 * mini app, button and coupons.
 */
@Parcelize
data class SuperAppGetBirthdayResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("image")
    val image: List<BaseImage>? = null,
    @SerializedName("backgroung_lottie_url")
    val backgroungLottieUrl: String? = null,
    @SerializedName("miniapp")
    val miniapp: AppsAppMin? = null,
    @SerializedName("button")
    val button: WidgetsKitButton? = null,
    @SerializedName("coupons")
    val coupons: List<Coupon>? = null
) : Parcelable {

    /**
     * A birthday gift of a mini app.
     */
    @Parcelize
    data class Coupon(
        @SerializedName("id")
        val id: Int,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
        @SerializedName("app_id")
        val appId: Int? = null,
        @SerializedName("image")
        val image: List<BaseImage>? = null
    ) : Parcelable
}
