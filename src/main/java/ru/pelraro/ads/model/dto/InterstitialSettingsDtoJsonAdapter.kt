/*
 * Reads and writes InterstitialSettingsDto as a JSON object holding one optional timeout number,
 * ignoring every other key.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InterstitialSettingsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialSettingsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeout")

    /**
     * Requests the boxed Long type, so a JSON null reads as null instead of failing.
     */
    private val timeoutAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")

    override fun fromJson(reader: JsonReader): InterstitialSettingsDto {
        reader.beginObject()
        var timeout: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> timeout = timeoutAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An absent timeout and a null timeout both yield a settings object whose timeout is null.
        return InterstitialSettingsDto(timeout)
    }

    override fun toString(): String {
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("InterstitialSettingsDto").append(')')
        return sb.toString()
    }

    override fun toJson(writer: JsonWriter, value_: InterstitialSettingsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null timeout is dropped or written as null, depending on the writer's serializeNulls
        // setting.
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }
}
