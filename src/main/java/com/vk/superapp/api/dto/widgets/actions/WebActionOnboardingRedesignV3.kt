/*
 * Holds only an optional fallback action, taken from JSON by parseFallbackAction or restored from
 * a Parcel, and the static CREATOR field lets Android rebuild it.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebActionOnboardingRedesignV3(
    override val fallbackAction: WebAction?
) : WebAction() {
    /**
     * Reads exactly the one value writeToParcel writes, and passes WebAction's class loader so the
     * concrete subclass stored as fallback can be found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WebAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fallbackAction, flags)
    }

    companion object {
        fun parse(json: JSONObject): WebActionOnboardingRedesignV3 {
            return WebActionOnboardingRedesignV3(
                fallbackAction = parseFallbackAction(json)
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WebActionOnboardingRedesignV3> {
            override fun createFromParcel(parcel: Parcel): WebActionOnboardingRedesignV3 {
                return WebActionOnboardingRedesignV3(parcel)
            }

            override fun newArray(size: Int): Array<WebActionOnboardingRedesignV3?> {
                return arrayOfNulls(size)
            }
        }
    }
}
