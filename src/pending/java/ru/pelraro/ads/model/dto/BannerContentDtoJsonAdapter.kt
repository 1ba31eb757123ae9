/*
 * Converts BannerContentDto to and from JSON with optional "settings" and "statistics" objects and
 * a required "banners" array. The JSON key "statistics" maps to the errorStatistic property
 * through an ErrorStatDto adapter. The list of AdBannerDto goes through a parameterized List
 * adapter. fromJson accepts keys in any order and fails only when banners is null or absent.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class BannerContentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerContentDto>() {


    /**
     * Index 1, "statistics", feeds errorStatistic, so the JSON key differs from the property name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("settings", "statistics", "banners")
    private val settingsAdapter: JsonAdapter<BannerContentSettingsDto?> =
        moshi.adapter(BannerContentSettingsDto::class.java, emptySet(), "settings")
    private val errorStatisticAdapter: JsonAdapter<ErrorStatDto?> =
        moshi.adapter(ErrorStatDto::class.java, emptySet(), "errorStatistic")
    /**
     * Types.newParameterizedType builds List<AdBannerDto>, so Moshi returns an adapter that knows
     * the element type. A raw List class would lose that type.
     */
    private val bannersAdapter: JsonAdapter<List<AdBannerDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            AdBannerDto::class.java
        ), emptySet(), "banners"
    )


    override fun fromJson(reader: JsonReader): BannerContentDto {
        var settings: BannerContentSettingsDto? = null
        var errorStatistic: ErrorStatDto? = null
        var banners: List<AdBannerDto>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    settings = settingsAdapter.fromJson(reader)
                }

                1 -> {
                    errorStatistic = errorStatisticAdapter.fromJson(reader)
                }

                2 -> {
                    // An empty array is accepted and yields an empty list; only a JSON null
                    // throws.
                    banners = bannersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("banners", "banners", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, {"banners":[]} gives null settings, null errorStatistic and an empty
        // banners list.
        return BannerContentDto(
            settings = settings,
            errorStatistic = errorStatistic,
            banners = banners ?: throw Util.missingProperty("banners", "banners", reader)

        )
    }


    override fun toJson(writer: JsonWriter, value: BannerContentDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settings")
        settingsAdapter.toJson(writer, value.settings)
        // errorStatistic is written under "statistics", the same key fromJson reads, so the output
        // can be read back.
        writer.name("statistics")
        errorStatisticAdapter.toJson(writer, value.errorStatistic)
        writer.name("banners")
        bannersAdapter.toJson(writer, value.banners)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BannerContentDto)"
}
