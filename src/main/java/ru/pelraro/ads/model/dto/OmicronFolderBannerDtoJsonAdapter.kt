/*
 * Converts OmicronFolderBannerDto to and from JSON, mapping snake_case keys onto its five
 * constructor parameters. fromJson reads each known key into a local and clears a bit in mask0 for
 * each defaulted parameter it sees. After the object closes, it calls the constructor directly
 * when all three defaulted keys were present, and otherwise calls a reflectively found constructor
 * that takes the mask. Provider lists go through the nested list adapter in both directions.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OmicronFolderBannerDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OmicronFolderBannerDto>() {
  /**
   * selectName returns the index of a matched name here, and the when branches in fromJson match
   * those indices, so reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("position",
      "min_letter_to_inject", "close_duration", "prefetch_before", "providers")

  private val positionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "position")

  /**
   * Object-type adapter shared by min_letter_to_inject and prefetch_before, so both values may be
   * null.
   */
  private val minLettersAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "minLettersForInjection")

  private val closeDurationAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "closeDuration")

  private val providersAdapter: JsonAdapter<List<OmicronProviderDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OmicronProviderDto::class.java),
      emptySet(), "providers")

  /**
   * Found on the first reflective construction and reused after that; concurrent first calls may
   * each look it up and store an equivalent constructor.
   */
  @Volatile
  private var cachedConstructor: Constructor<OmicronFolderBannerDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"OmicronFolderBannerDto"})"

  override fun fromJson(reader: JsonReader): OmicronFolderBannerDto {
    var position: Int? = null
    var minLettersForInjection: Int? = null
    var closeDuration: Long? = null
    var prefetchBefore: Int? = null
    var providers: List<OmicronProviderDto>? = null
    // All bits start set, and bits 1 to 3 are cleared as their keys are read; position and
    // providers are checked for presence separately.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped along with their value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          position = positionAdapter.fromJson(reader)
          if (position == null) {
            // An explicit null fails here, while an absent key fails after the loop with
            // missingProperty.
            throw Util.unexpectedNull("position", "position", reader)
          }
        }
        1 -> {
          // An explicit null still clears the bit, so null reaches the constructor instead of its
          // default.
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
        4 -> {
          providers = providersAdapter.fromJson(reader)
          if (providers == null) {
            throw Util.unexpectedNull("providers", "providers", reader)
          }
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 has every bit set except bits 1, 2 and 3. With only position and providers
    // present, mask0 stays -1, so the else branch runs and fills all three defaults.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (position == null) {
          throw Util.missingProperty("position", "position", reader)
      }
      if (providers == null) {
          throw Util.missingProperty("providers", "providers", reader)
      }
      return OmicronFolderBannerDto(
          position = position,
          minLettersForInjection = minLettersForInjection,
          closeDuration = closeDuration,
          prefetchBefore = prefetchBefore,
          providers = providers)
    } else {
       // Reflectively invoke the synthetic defaults constructor (has DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OmicronFolderBannerDto> = this.cachedConstructor
          ?: OmicronFolderBannerDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.cachedConstructor = it }
      // Each set bit in the passed mask makes the constructor ignore the null given for that
      // parameter and use its default.
      return localConstructor.newInstance(
          position ?: throw Util.missingProperty("position", "position", reader),
          minLettersForInjection,
          closeDuration,
          prefetchBefore,
          providers ?: throw Util.missingProperty("providers", "providers", reader),
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

    override fun toJson(writer: JsonWriter, value_: OmicronFolderBannerDto?) {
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
        writer.name("providers")
        providersAdapter.toJson(writer, value_.providers)
        writer.endObject()
    }
}
