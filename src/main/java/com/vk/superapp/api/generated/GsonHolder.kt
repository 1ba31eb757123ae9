package com.vk.superapp.api.generated

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.vk.dto.common.id.UserId

/**
 * The one Gson the generated services parse answers and write JSON parameters with. User and
 * owner ids travel as plain numbers.
 */
object GsonHolder {
    val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(UserId::class.java, UserIdAdapter())
            .create()
    }

    private class UserIdAdapter : TypeAdapter<UserId>() {
        override fun write(out: JsonWriter, value: UserId?) {
            if (value == null) out.nullValue() else out.value(value.value)
        }

        override fun read(reader: JsonReader): UserId? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return UserId(reader.nextLong())
        }
    }
}
