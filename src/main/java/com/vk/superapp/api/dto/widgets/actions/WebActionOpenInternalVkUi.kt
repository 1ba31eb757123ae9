/*
 * Describes an action with a required url and an optional fallback, parsed from JSON or carried
 * through a Parcel as url then fallback.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebActionOpenInternalVkUi(
    val url: String,
    override val fallbackAction: WebAction?
) : WebAction() {
    /**
     * Reads fields in the order writeToParcel wrote them, and a null url string in the Parcel
     * makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(WebAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeParcelable(fallbackAction, flags)
    }

    /**
     * Naming the companion CREATOR puts a static CREATOR field on the class, which Android looks
     * up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<WebActionOpenInternalVkUi> {
        override fun createFromParcel(parcel: Parcel): WebActionOpenInternalVkUi {
            return WebActionOpenInternalVkUi(parcel)
        }

        override fun newArray(size: Int): Array<WebActionOpenInternalVkUi?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): WebActionOpenInternalVkUi? {
            val url = json.optString("url")
                .ifEmpty { return null }
            return WebActionOpenInternalVkUi(
                url = url,
                fallbackAction = parseFallbackAction(json)
            )
        }
    }
}
