/*
 * Converts BannersRbDto to and from a JSON object with two optional keys, "extras" and "stub",
 * both holding ExtrasDto. A single nested adapter from Moshi handles both keys. Neither field is
 * required, so fromJson never throws for a missing or null value, and unknown keys are skipped.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "UNCHECKED_CAST")
class BannersRbDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannersRbDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("extras", "stub")

    /**
     * This adapter is shared by both fields because they have the same type. Moshi resolves it
     * once, when the adapter is constructed.
     */
    private val extrasAdapter: JsonAdapter<ExtrasDto?> =
        moshi.adapter(ExtrasDto::class.java, emptySet(), "extras")

    override fun fromJson(reader: JsonReader): BannersRbDto {
        var extras: ExtrasDto? = null
        var stub: ExtrasDto? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is stored as null. No check is needed because the property is
                    // nullable.
                    extras = extrasAdapter.fromJson(reader)
                }

                1 -> {
                    stub = extrasAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} yields BannersRbDto(extras = null, stub = null).
        return BannersRbDto(
            extras = extras,
            stub = stub
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(BannersRbDto)"

    override fun toJson(writer: JsonWriter, value_: BannersRbDto?) {
        if (value_ == null) {
            // Nullable values need the nullSafe() wrapper; a raw null is rejected here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("extras")
        extrasAdapter.toJson(writer, value_.extras)
        writer.name("stub")
        extrasAdapter.toJson(writer, value_.stub)
        writer.endObject()
    }
}
