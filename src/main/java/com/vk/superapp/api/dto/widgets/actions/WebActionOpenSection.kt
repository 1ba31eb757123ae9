/*
 * Describes an action that names a section id and an optional fallback. parse builds it from JSON,
 * and the Parcel constructor and writeToParcel move it as section id then fallback.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebActionOpenSection(
    val sectionId: String,
    override val fallbackAction: WebAction?
) : WebAction() {
    /**
     * Must read in the same order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(WebAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionId)
        parcel.writeParcelable(fallbackAction, flags)
    }

    companion object {
        fun parse(json: JSONObject): WebActionOpenSection {
            // getString throws JSONException when section_id is absent, so unlike the parse
            // methods that return null, a bad payload fails here.
            val sectionId = json.getString("section_id")
            val fallbackAction = parseFallbackAction(json)
            return WebActionOpenSection(sectionId, fallbackAction)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WebActionOpenSection> {
            override fun createFromParcel(parcel: Parcel): WebActionOpenSection {
                return WebActionOpenSection(parcel)
            }

            override fun newArray(size: Int): Array<WebActionOpenSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
