/*
 * Lists the two kinds of app send request, each tied to its JSON string.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
enum class AppsSendRequestType(val value: String) : Parcelable {
    @SerializedName("invite")
    INVITE("invite"),

    @SerializedName("request")
    REQUEST("request");
}
