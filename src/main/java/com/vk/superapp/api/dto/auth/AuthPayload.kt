/*
 * Wraps one nullable URI string so it can travel in a Parcel: writeToParcel writes the single
 * string and CREATOR reads it back, so a null uri comes back as null.
 */
package com.vk.superapp.api.dto.auth

import android.os.Parcel
import android.os.Parcelable

data class AuthPayload(val uri: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthPayload> = object : Parcelable.Creator<AuthPayload> {
            override fun createFromParcel(source: Parcel): AuthPayload {
                return AuthPayload(source.readString())
            }

            override fun newArray(size: Int): Array<AuthPayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
