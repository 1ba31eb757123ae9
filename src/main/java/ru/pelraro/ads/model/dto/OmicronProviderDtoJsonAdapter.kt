/*
 * Converts OmicronProviderDto to and from JSON, using keys identical to its property names.
 * fromJson fills three locals, rejecting explicit nulls as they are read and absent keys once the
 * object closes. It then calls the constructor directly, since no parameter has a default.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OmicronProviderDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OmicronProviderDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "placementId", "timeout")

  /**
   * Shared by type and placementId, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val timeoutAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "timeout")

  override fun toString(): String = "GeneratedJsonAdapter(${"OmicronProviderDto"})"

  override fun fromJson(reader: JsonReader): OmicronProviderDto {
    var type: String? = null
    var placementId: String? = null
    var timeout: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps the last value read, since each branch overwrites its
      // local.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          placementId = stringAdapter.fromJson(reader)
          if (placementId == null) {
            throw Util.unexpectedNull("placementId", "placementId", reader)
          }
        }
        2 -> {
          timeout = timeoutAdapter.fromJson(reader)
          // Reading catches only an explicit null; a missing timeout is reported by
          // missingProperty below.
          if (timeout == null) {
            throw Util.unexpectedNull("timeout", "timeout", reader)
          }
        }
      }
    }
    reader.endObject()
    return OmicronProviderDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        placementId = placementId ?: throw Util.missingProperty("placementId", "placementId",
            reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
    )
  }

    /**
     * Writes the keys in the order type, placementId, timeout; a null argument throws instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: OmicronProviderDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("placementId")
        stringAdapter.toJson(writer, value_.placementId)
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }
}
