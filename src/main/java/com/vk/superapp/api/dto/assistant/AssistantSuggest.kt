/*
 * Holds one assistant reply suggestion, built from a server JSON object by parse, passed between
 * Android components as a Parcelable, and turned into a JSON string for sending to chat. The
 * parcel constructor reads the six strings in the same order writeToParcel writes them, so both
 * must change together or fields will shift into each other.
 */
package com.vk.superapp.api.dto.assistant

import android.os.Parcel
import android.os.Parcelable

import com.vk.core.extensions.getOptStringOrNull

import org.json.JSONObject

data class AssistantSuggest(
    val id: String? = null,
    val text: String,
    val payload: String? = null,
    val type: String? = null,
    val callbackData: String? = null,
    val event: String? = null
): Parcelable {

    /**
     * Adds only the non-blank payload, callback_data and event values; if none of them is set, the
     * result is an empty string rather than "{}".
     */
    fun createPayloadForChatToSend(): String {
        val jsonPayload = JSONObject()
        if (!payload.isNullOrBlank()) {
            jsonPayload.put("payload", payload)
        }
        if (!callbackData.isNullOrBlank()) {
            jsonPayload.put("callback_data", callbackData)
        }
        if (!event.isNullOrBlank()) {
            jsonPayload.put("event", event)
        }
        return if (jsonPayload.length() == 0) { "" } else { jsonPayload.toString() }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeString(payload)
        parcel.writeString(type)
        parcel.writeString(callbackData)
        parcel.writeString(event)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssistantSuggest> {
        override fun createFromParcel(parcel: Parcel): AssistantSuggest {
            return AssistantSuggest(parcel)
        }

        override fun newArray(size: Int): Array<AssistantSuggest?> {
            return arrayOfNulls(size)
        }

        /**
         * getString throws a JSONException when "text" or "type" is missing, so parse requires
         * both even though type is nullable in the class.
         */
        fun parse(json: JSONObject): AssistantSuggest {
            return AssistantSuggest(
                json.getOptStringOrNull("id"),
                json.getString("text"),
                json.getOptStringOrNull("payload"),
                json.getString("type"),
                json.getOptStringOrNull("callback_data"),
                json.getOptStringOrNull("event")
            )
        }
    }

}
