/*
 * Reads and writes BannerContentSettingsDto as a JSON object of six string fields. Four of them go
 * through firstAdapter and must be present and non-null: first, min_letters_for_injection,
 * prefetch_before and disable_foreground_reload. The other two, interval and close_duration, go
 * through intervalAdapter and may be absent or null. fromJson collects values while scanning names
 * in any order, then checks the required ones once the object is closed. toJson writes all six
 * names in a fixed order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class BannerContentSettingsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BannerContentSettingsDto>() {

  /**
   * The position in this list is the index that selectName returns, and branches 0 to 5 below
   * depend on it. Inserting a name in the middle would shift every later branch.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "first",
      "interval",
      "min_letters_for_injection",
      "close_duration",
      "prefetch_before",
      "disable_foreground_reload",
    )
  /**
   * Despite its name, this adapter is used for all four required fields, not only "first".
   */
  private val firstAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "first")
  /**
   * This adapter is also built from String::class.java. Only its declared nullable type lets
   * interval and close_duration hold null.
   */
  private val intervalAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "interval")

  override fun fromJson(reader: JsonReader): BannerContentSettingsDto {
    var first: String? = null
    var interval: String? = null
    var minLetters: String? = null
    var closeDuration: String? = null
    var prefetchBefore: String? = null
    var disableForegroundReload: String? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Util gets the Kotlin property name first and the JSON key second, as with "minLetters"
          // and "min_letters_for_injection" below.
          first = firstAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("first", "first", reader)
        }

        1 -> {
          // There is no null check here, so a JSON null or an absent key leaves interval null.
          interval = intervalAdapter.fromJson(reader)
        }

        2 -> {
          minLetters = firstAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("minLetters", "min_letters_for_injection", reader)
        }

        3 -> {
          // closeDuration follows the same optional rule as interval.
          closeDuration = intervalAdapter.fromJson(reader)
        }

        4 -> {
          prefetchBefore = firstAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("prefetchBefore", "prefetch_before", reader)
        }

        5 -> {
          disableForegroundReload = firstAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "disableForegroundReload",
              "disable_foreground_reload",
              reader
            )
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // For example,
    // {"first":"1","min_letters_for_injection":"3","prefetch_before":"2","disable_foreground_reload":"x"}
    // builds a DTO with interval and closeDuration null. Dropping prefetch_before from that input
    // would make the constructor arguments below throw missingProperty.
    return BannerContentSettingsDto(
      first = first ?: throw Util.missingProperty("first", "first", reader),
      interval = interval,
      minLetters = minLetters ?: throw Util.missingProperty(
        "minLetters",
        "min_letters_for_injection",
        reader
      ),
      closeDuration = closeDuration,
      prefetchBefore = prefetchBefore ?: throw Util.missingProperty(
        "prefetchBefore",
        "prefetch_before",
        reader
      ),
      disableForegroundReload = disableForegroundReload ?: throw Util.missingProperty(
        "disableForegroundReload",
        "disable_foreground_reload",
        reader
      )
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(BannerContentSettingsDto)"

    /**
     * toJson writes the same JSON keys that fromJson reads, so its output can be read back.
     */
    override fun toJson(writer: JsonWriter, value_: BannerContentSettingsDto?) {
        if (value_ == null) {
            // Nullable values need the nullSafe() wrapper; a raw null is rejected here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first")
        firstAdapter.toJson(writer, value_.first)
        writer.name("interval")
        intervalAdapter.toJson(writer, value_.interval)
        writer.name("min_letters_for_injection")
        firstAdapter.toJson(writer, value_.minLetters)
        writer.name("close_duration")
        intervalAdapter.toJson(writer, value_.closeDuration)
        writer.name("prefetch_before")
        firstAdapter.toJson(writer, value_.prefetchBefore)
        writer.name("disable_foreground_reload")
        firstAdapter.toJson(writer, value_.disableForegroundReload)
        writer.endObject()
    }
}
