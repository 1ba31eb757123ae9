/*
 * Converts InterstitialDto to and from a JSON object with the keys settings, adSource and
 * statistics. fromJson reads each key into a local through its own adapter and skips unknown keys.
 * Once the closing brace is consumed it builds the object, and only adSource is required. toJson
 * writes the same three keys back in the same order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InterstitialDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("settings", "adSource", "statistics")

    private val settingsAdapter: JsonAdapter<InterstitialSettingsDto?> = moshi.adapter(InterstitialSettingsDto::class.java,
                                                                      emptySet(), "settings")

    /**
     * The adSource key fills the providers property. The adapter type is non-null, so fromJson
     * rejects a null list.
     */
    private val providersAdapter: JsonAdapter<List<AdProviderDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
                                                                                        AdProviderDto::class.java), emptySet(), "providers")

    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
                                                                                          AdStatisticDto::class.java), emptySet(),
                                                                   "statistics")

    override fun fromJson(reader: JsonReader): InterstitialDto {
        reader.beginObject()
        var settings: InterstitialSettingsDto? = null
        var providers: List<AdProviderDto>? = null
        var statistics: List<AdStatisticDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // settings and statistics may be absent or null; either way they are passed
                // through as null.
                0 -> settings = settingsAdapter.fromJson(reader)
                1 -> {
                    providers = providersAdapter.fromJson(reader)
                    // A JSON null for adSource fails here with unexpectedNull, which names both
                    // the property and the JSON key.
                    if (providers == null) {
                        throw Util.unexpectedNull("providers", "adSource", reader)
                    }
                }
                2 -> statistics = statisticsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If adSource never appeared, providers is still null and missingProperty is thrown
        // instead of building the object. An empty list is accepted.
        return InterstitialDto(
            settings, providers ?: throw Util.missingProperty("providers", "adSource", reader),
            statistics)
    }

    override fun toString(): String {
        // 37 is the length of GeneratedJsonAdapter(InterstitialDto).
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("InterstitialDto").append(')')
        return sb.toString()
    }

    override fun toJson(writer: JsonWriter, value_: InterstitialDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settings")
        settingsAdapter.toJson(writer, value_.settings)
        writer.name("adSource")
        providersAdapter.toJson(writer, value_.providers)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
