package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

//DO NOT EDIT. Generated code.
class AdRbSchemeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdRbSchemeDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("parallax", "banners",
            "statistics")

    private val nullableParallaxRbDtoAdapter: JsonAdapter<ParallaxRbDto?> = moshi.adapter(ParallaxRbDto::class.java,
            emptySet(), "parallax")

    private val nullableListOfBannersRbDtoAdapter:
            JsonAdapter<List<BannersRbDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            BannersRbDto::class.java), emptySet(), "banners")

    private val nullableStatRbDtoAdapter: JsonAdapter<StatRbDto?> = moshi.adapter(StatRbDto::class.java,
            emptySet(), "statistics")

    override fun fromJson(reader: JsonReader): AdRbSchemeDto {
        var parallax: ParallaxRbDto? = null
        var banners: List<BannersRbDto>? = null
        var statistics: StatRbDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> parallax = nullableParallaxRbDtoAdapter.fromJson(reader)
                1 -> banners = nullableListOfBannersRbDtoAdapter.fromJson(reader)
                2 -> statistics = nullableStatRbDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdRbSchemeDto(
                parallax = parallax,
                banners = banners,
                statistics = statistics
                )
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("AdRbSchemeDto").append(')') }

    override fun toJson(writer: JsonWriter, value_: AdRbSchemeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parallax")
        nullableParallaxRbDtoAdapter.toJson(writer, value_.parallax)
        writer.name("banners")
        nullableListOfBannersRbDtoAdapter.toJson(writer, value_.banners)
        writer.name("statistics")
        nullableStatRbDtoAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
