/*
 * Maps InMessageBannerDto to and from JSON as an empty object: reading consumes any object and
 * ignores its contents, and writing emits {}.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InMessageBannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InMessageBannerDto>() {
    /**
     * With no names to match, selectName returns -1 for every key, so each key is skipped with its
     * value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): InMessageBannerDto {
        // Input that is not an object, such as null or an array, fails here at beginObject.
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == -1) {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        return InMessageBannerDto()
    }

    override fun toString(): String {
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("InMessageBannerDto").append(')')
        return sb.toString()
    }

    override fun toJson(writer: JsonWriter, value_: InMessageBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
