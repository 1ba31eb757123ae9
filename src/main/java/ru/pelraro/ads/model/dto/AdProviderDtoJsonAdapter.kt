package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

//DO NOT EDIT. Generated code.
class AdProviderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdProviderDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeout", "name", "placementId",
            "extras", "data", "payload", "fb_bid", "prebid_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "timeout")

    private val nullableExtrasDtoAdapter: JsonAdapter<ExtrasDto?> =
            moshi.adapter(ExtrasDto::class.java, emptySet(), "extras")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): AdProviderDto {
        var timeout: String? = null
        var name: String? = null
        var placementId: String? = null
        var extras: ExtrasDto? = null
        var data: String? = null
        var payload: String? = null
        var fb_bid: String? = null
        var prebidId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> timeout = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
                        "timeout", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> placementId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("placementId", "placementId", reader)
                3 -> extras = nullableExtrasDtoAdapter.fromJson(reader)
                4 -> data = nullableStringAdapter.fromJson(reader)
                5 -> payload = nullableStringAdapter.fromJson(reader)
                6 -> fb_bid = nullableStringAdapter.fromJson(reader)
                7 -> prebidId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdProviderDto(
                timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                placementId = placementId ?: throw Util.missingProperty("placementId",
                        "placementId", reader),
                extras = extras,
                data = data,
                payload = payload,
                fb_bid = fb_bid,
                prebid_id = prebidId
                )
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("AdProviderDto").append(')') }

    override fun toJson(writer: JsonWriter, value_: AdProviderDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout")
        stringAdapter.toJson(writer, value_.timeout)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("placementId")
        stringAdapter.toJson(writer, value_.placementId)
        writer.name("extras")
        nullableExtrasDtoAdapter.toJson(writer, value_.extras)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value_.data)
        writer.name("payload")
        nullableStringAdapter.toJson(writer, value_.payload)
        writer.name("fb_bid")
        nullableStringAdapter.toJson(writer, value_.fb_bid)
        writer.name("prebid_id")
        nullableStringAdapter.toJson(writer, value_.prebid_id)
        writer.endObject()
    }
}
