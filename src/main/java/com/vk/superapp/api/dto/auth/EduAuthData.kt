/*
 * Bundles the URL, the redirect URL, an optional AuthPayload and two optional tokens into a
 * Parcelable. The parcel constructor must read in exactly the order writeToParcel writes: two
 * strings, the nested AuthPayload, then the two tokens.
 */
package com.vk.superapp.api.dto.auth

import android.os.Parcel
import android.os.Parcelable

data class EduAuthData(
    val url: String,
    val redirectUrl: String,
    val authPayload: AuthPayload? = null,
    val accessToken: String? = null,
    val secretToken: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(AuthPayload::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(redirectUrl)
        parcel.writeParcelable(authPayload, flags)
        parcel.writeString(accessToken)
        parcel.writeString(secretToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EduAuthData> {
        override fun createFromParcel(parcel: Parcel): EduAuthData {
            return EduAuthData(parcel)
        }

        override fun newArray(size: Int): Array<EduAuthData?> {
            return arrayOfNulls(size)
        }
    }
}
