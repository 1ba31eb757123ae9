/*
 * Converts AdStatisticDto to and from a JSON object with two required string fields, "type" and
 * "url". fromJson reads the object's names in any order and keeps each value in a local variable.
 * It builds the DTO only after endObject, so a null or missing field fails with the
 * JsonDataException that Moshi's Util builds. toJson writes both names in a fixed order through
 * the same string adapter.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class AdStatisticDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdStatisticDto>() {

    /**
     * selectName returns a name's position in this list, so 0 means "type" and 1 means "url" in
     * the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")


    override fun fromJson(reader: JsonReader): AdStatisticDto {
        var type: String? = null
        var url: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here at once; it is not treated as an absent
                    // field.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }

                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url",
                        "url",
                        reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName, or the reader would be left sitting on the
                    // unread value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value wins. A key that never appears throws only here,
        // after the whole object has been consumed.
        return AdStatisticDto(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdStatisticDto)"

    override fun toJson(writer: JsonWriter, value_: AdStatisticDto?) {
        if (value_ == null) {
            // Nullable values need the nullSafe() wrapper; a raw null is rejected here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
