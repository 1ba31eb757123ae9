/*
 * Reads and writes ParallaxRbDto as a JSON object with a single extras key. The nested value is
 * handled by the ExtrasDto adapter taken from the Moshi instance. fromJson walks the object's
 * keys, skips unknown ones, and fails when extras is null or absent. toJson rejects a null root
 * value and writes the one key.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParallaxRbDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParallaxRbDto>() {

    /**
     * Index 0 of these options is the branch that selectName picks for extras; any other name
     * returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("extras")
    private val extrasAdapter: JsonAdapter<ExtrasDto> = moshi.adapter(ExtrasDto::class.java, emptySet(), "extras")

    override fun toString(): String = "GeneratedJsonAdapter(ParallaxRbDto)"

    override fun fromJson(reader: JsonReader): ParallaxRbDto {
        reader.beginObject()
        var extras: ExtrasDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated extras key overwrites the earlier value. An explicit JSON null fails
                // here, whereas an absent key fails only after the loop ends.
                0 -> extras = extrasAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("extras", "extras", reader)
            }
        }
        reader.endObject()
        if (extras == null) {
            throw Util.missingProperty("extras", "extras", reader)
        }
        return ParallaxRbDto(extras)
    }

    override fun toJson(writer: JsonWriter, value_: ParallaxRbDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("extras")
        extrasAdapter.toJson(writer, value_.extras)
        writer.endObject()
    }
}
