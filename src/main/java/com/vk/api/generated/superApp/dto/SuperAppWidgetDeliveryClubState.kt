/*
 * Holds a label and a button label that Gson fills from the "label" and "button_label" keys and
 * that travel through a Parcel as two strings. createFromParcel reads them in the order
 * writeToParcel wrote them, and its !! throws if either string was null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuperAppWidgetDeliveryClubState(
    @SerializedName("label")
    val label: String,
    @SerializedName("button_label")
    val buttonLabel: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(label)
        writeString(buttonLabel)
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetDeliveryClubState> {
        override fun createFromParcel(parcel: Parcel) = SuperAppWidgetDeliveryClubState(
            label = parcel.readString()!!,
            buttonLabel = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<SuperAppWidgetDeliveryClubState?> = arrayOfNulls(size)
    }
}
