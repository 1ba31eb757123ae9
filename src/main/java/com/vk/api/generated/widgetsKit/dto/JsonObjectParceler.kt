package com.vk.api.generated.widgetsKit.dto

import android.os.Parcel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.parcelize.Parceler

/**
 * Carries a gson JsonObject through a Parcel as its JSON text.
 */
object JsonObjectParceler : Parceler<JsonObject> {
    override fun create(parcel: Parcel): JsonObject =
        JsonParser.parseString(parcel.readString()!!).asJsonObject

    override fun JsonObject.write(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }
}

/**
 * The same for a JsonObject that may be absent.
 */
object NullableJsonObjectParceler : Parceler<JsonObject?> {
    override fun create(parcel: Parcel): JsonObject? =
        parcel.readString()?.let { JsonParser.parseString(it).asJsonObject }

    override fun JsonObject?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
