/*
 * Holds a phone-validation response whose fields Gson fills from the named JSON keys; any absent
 * key leaves its field null.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties, so new fields need no
 * hand-written parcel code.
 */
@Parcelize
data class AuthValidatePhone(
    @SerializedName("sid")
    val sid: String? = null,
    @SerializedName("has_2fa")
    val has2fa: Boolean? = null,
    @SerializedName("signup_restricted_subject")
    val signupRestrictedSubject: String? = null,
    @SerializedName("libverify_support")
    val libverifySupport: Boolean? = null,
    @SerializedName("external_id")
    val externalId: String? = null,
) : Parcelable
