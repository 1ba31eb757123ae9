package com.vk.stat.scheme

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import util.LengthLimits

/**
 * A string field of a statistics event that is kept within [limit]: what is set is cut to it. Gson
 * writes it as the plain string (or null when unset).
 */
@JsonAdapter(FilteredString.Adapter::class)
class FilteredString(private val limit: LengthLimits.Limit) {

    var value: String? = null
        set(value) {
            field = value?.let(limit::apply)
        }

    internal class Adapter : TypeAdapter<FilteredString>() {
        override fun write(out: JsonWriter, value: FilteredString?) {
            val string = value?.value
            if (string == null) out.nullValue() else out.value(string)
        }

        /** Read back without a limit of its own: the value was cut when it was written. */
        override fun read(reader: JsonReader): FilteredString? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return FilteredString(LengthLimits.maxLength(Int.MAX_VALUE)).apply { value = reader.nextString() }
        }
    }
}
