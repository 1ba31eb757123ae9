/*
 * Converts ParallaxImageDto to and from JSON with two string fields, url and size, neither of
 * which is required.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParallaxImageDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParallaxImageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = "GeneratedJsonAdapter(${"ParallaxImageDto"})"

  override fun fromJson(reader: JsonReader): ParallaxImageDto {
    var url: String? = null
    var size: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An absent key leaves its local null, and that null goes to the constructor without any
        // check.
        0 -> url = stringAdapter.fromJson(reader)
        1 -> size = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ParallaxImageDto(
        url = url,
        size = size
    )
  }

    /**
     * Writes both keys in the reader's order; a null argument throws, so nullable uses need
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ParallaxImageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.endObject()
    }
}
