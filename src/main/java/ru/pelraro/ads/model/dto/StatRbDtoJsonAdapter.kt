/*
 * Reads and writes StatRbDto as a JSON object with parallax and banners keys, both parsed by one
 * shared adapter for lists of AdStatisticDto. fromJson fills each list when its key appears and
 * skips unknown keys. Any missing list stays null, so an empty object yields two nulls. toJson
 * refuses a null root and writes both keys in that order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StatRbDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StatRbDto>() {
    /**
     * Order matters: index 0 maps to parallax and index 1 to banners in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parallax", "banners")
    /**
     * One adapter serves both fields because they share a type; "parallax" is only the field name
     * passed along with it.
     */
    private val adStatisticListAdapter: JsonAdapter<List<AdStatisticDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdStatisticDto::class.java),
        emptySet(),
        "parallax"
    )

    override fun toString(): String = "GeneratedJsonAdapter(StatRbDto)"

    override fun fromJson(reader: JsonReader): StatRbDto {
        reader.beginObject()
        var parallax: List<AdStatisticDto>? = null
        var banners: List<AdStatisticDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null is accepted because both properties are nullable, and a
                // repeated key keeps the last value.
                0 -> parallax = adStatisticListAdapter.fromJson(reader)
                1 -> banners = adStatisticListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return StatRbDto(parallax, banners)
    }

    override fun toJson(writer: JsonWriter, value_: StatRbDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parallax")
        adStatisticListAdapter.toJson(writer, value_.parallax)
        writer.name("banners")
        adStatisticListAdapter.toJson(writer, value_.banners)
        writer.endObject()
    }
}
