/*
 * Reads and writes CallToActionDto as a JSON object with a single required string key, "title".
 * fromJson scans every name, keeps the last title it sees and skips all other keys. It throws if
 * title was null or never appeared. toJson writes only the title key.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class CallToActionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CallToActionDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")


    override fun fromJson(reader: JsonReader): CallToActionDto {
        var title: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here, before the end of the object is reached.
                    title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so that the reader moves past the unknown
                    // key's value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"Buy","extra":1} gives CallToActionDto(title = "Buy"), while {}
        // throws missingProperty here.
        return CallToActionDto(
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(CallToActionDto)"

    override fun toJson(writer: JsonWriter, value_: CallToActionDto?) {
        if (value_ == null) {
            // Nullable values need the nullSafe() wrapper; a raw null is rejected here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
