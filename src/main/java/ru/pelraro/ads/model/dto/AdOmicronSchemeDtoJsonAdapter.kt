package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

//DO NOT EDIT. Generated code.
class AdOmicronSchemeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdOmicronSchemeDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("segment", "version",
            "ttl", "foregroundReloadDisabled", "parallax", "banners", "inMessageBanners",
            "interstitial")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "segment")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "ttl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "foregroundReloadDisabled")

    private val nullableOmicronParallaxBannerDtoAdapter:
            JsonAdapter<OmicronParallaxBannerDto?> = moshi.adapter(OmicronParallaxBannerDto::class.java,
            emptySet(), "parallax")

    private val nullableListOfOmicronFolderBannerDtoAdapter:
            JsonAdapter<List<OmicronFolderBannerDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            OmicronFolderBannerDto::class.java), emptySet(), "banners")

    private val nullableListOfInMessageBannerDtoAdapter:
            JsonAdapter<List<InMessageBannerDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            InMessageBannerDto::class.java), emptySet(), "inMessageBanners")

    private val nullableListOfInterstitialDtoAdapter:
            JsonAdapter<List<InterstitialDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            InterstitialDto::class.java), emptySet(), "interstitial")

    override fun fromJson(reader: JsonReader): AdOmicronSchemeDto {
        var segment: String? = null
        var version: String? = null
        var ttl: Int? = null
        var foregroundReloadDisabled: Boolean? = null
        var parallax: OmicronParallaxBannerDto? = null
        var banners: List<OmicronFolderBannerDto>? = null
        var inMessageBanners: List<InMessageBannerDto>? = null
        var interstitial: List<InterstitialDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> segment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segment",
                        "segment", reader)
                1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                2 -> ttl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttl", "ttl",
                        reader)
                3 -> foregroundReloadDisabled = booleanAdapter.fromJson(reader)
                4 -> parallax = nullableOmicronParallaxBannerDtoAdapter.fromJson(reader)
                5 -> banners = nullableListOfOmicronFolderBannerDtoAdapter.fromJson(reader)
                6 -> inMessageBanners = nullableListOfInMessageBannerDtoAdapter.fromJson(reader)
                7 -> interstitial = nullableListOfInterstitialDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdOmicronSchemeDto(
                segment = segment ?: throw Util.missingProperty("segment", "segment", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                ttl = ttl ?: throw Util.missingProperty("ttl", "ttl", reader),
                foregroundReloadDisabled = foregroundReloadDisabled,
                parallax = parallax,
                banners = banners,
                inMessageBanners = inMessageBanners,
                interstitial = interstitial
                )
    }

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("AdOmicronSchemeDto").append(')') }

    override fun toJson(writer: JsonWriter, value_: AdOmicronSchemeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segment")
        stringAdapter.toJson(writer, value_.segment)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("ttl")
        intAdapter.toJson(writer, value_.ttl)
        writer.name("foregroundReloadDisabled")
        booleanAdapter.toJson(writer, value_.foregroundReloadDisabledNonNull)
        writer.name("parallax")
        nullableOmicronParallaxBannerDtoAdapter.toJson(writer, value_.parallax)
        writer.name("banners")
        nullableListOfOmicronFolderBannerDtoAdapter.toJson(writer, value_.banners)
        writer.name("inMessageBanners")
        nullableListOfInMessageBannerDtoAdapter.toJson(writer, value_.inMessageBanners)
        writer.name("interstitial")
        nullableListOfInterstitialDtoAdapter.toJson(writer, value_.interstitial)
        writer.endObject()
    }
}
