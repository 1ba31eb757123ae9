/*
 * Converts OmicronParallaxBannerDto to and from JSON in the same way as the folder banner adapter,
 * but without the providers list. fromJson records in mask0 which of the three defaulted keys
 * appeared. It builds the object directly when all three appeared, and otherwise through the
 * cached mask-taking constructor, so missing keys get 10, 7200 and 5.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OmicronParallaxBannerDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OmicronParallaxBannerDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("position",
      "min_letter_to_inject", "close_duration", "prefetch_before")

  private val positionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "position")

  /**
   * Nullable Int adapter, reused for prefetch_before because both fields are Int?.
   */
  private val minLettersAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "minLettersForInjection")

  private val closeDurationAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "closeDuration")

  @Volatile
  private var cachedConstructor: Constructor<OmicronParallaxBannerDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"OmicronParallaxBannerDto"})"

  override fun fromJson(reader: JsonReader): OmicronParallaxBannerDto {
    var position: Int? = null
    var minLettersForInjection: Int? = null
    var closeDuration: Long? = null
    var prefetchBefore: Int? = null
    // Bits 1, 2 and 3 track min_letter_to_inject, close_duration and prefetch_before; a cleared
    // bit means the key was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          position = positionAdapter.fromJson(reader)
          if (position == null) {
            // position has no default, so an explicit null throws here and an absent key throws
            // after the loop.
            throw Util.unexpectedNull("position", "position", reader)
          }
        }
        1 -> {
          // An explicit null clears the bit too, so the field ends up null rather than 10.
          minLettersForInjection = minLettersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          closeDuration = closeDurationAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          prefetchBefore = minLettersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
      }
    }
    reader.endObject()
    // Example: {"position":2,"close_duration":60} clears only bit 2, giving 0xfffffffb. The
    // reflective path then runs with closeDuration 60 and the defaults 10 and 5 for the other two.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (position == null) {
          throw Util.missingProperty("position", "position", reader)
      }
      return OmicronParallaxBannerDto(
          position = position,
          minLettersForInjection = minLettersForInjection,
          closeDuration = closeDuration,
          prefetchBefore = prefetchBefore)
    } else {
       // Reflectively invoke the synthetic defaults constructor (has DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OmicronParallaxBannerDto> = this.cachedConstructor
          ?: OmicronParallaxBannerDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it }
      // Arguments follow the declared parameter order, then the mask and a null marker; if the
      // DTO's parameters change, this list and the getDeclaredConstructor types must change with
      // them.
      return localConstructor.newInstance(
          position ?: throw Util.missingProperty("position", "position", reader),
          minLettersForInjection,
          closeDuration,
          prefetchBefore,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

    /**
     * Writes all four keys in the reader's order, with nullable fields going through the
     * object-type adapters.
     */
    override fun toJson(writer: JsonWriter, value_: OmicronParallaxBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("min_letter_to_inject")
        minLettersAdapter.toJson(writer, value_.minLettersForInjection)
        writer.name("close_duration")
        closeDurationAdapter.toJson(writer, value_.closeDuration)
        writer.name("prefetch_before")
        minLettersAdapter.toJson(writer, value_.prefetchBefore)
        writer.endObject()
    }
}
