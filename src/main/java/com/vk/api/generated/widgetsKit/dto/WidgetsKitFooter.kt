/*
 * Models a footer as one of two variants, told apart by the JSON "type" field. Gson has to use
 * Deserializer for WidgetsKitFooter. It reads "type", then hands the same JSON back to the context
 * to build the matching subclass, whose fields fill by @SerializedName.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.lang.reflect.Type

@Parcelize
sealed class WidgetsKitFooter : Parcelable {
    @Parcelize
    data class WidgetsKitFooterAccentButton(
        @SerializedName("type")
        val type: Type? = null,
        @SerializedName("payload")
        val payload: WidgetsKitFooterAccentButtonPayload? = null,
    ) : WidgetsKitFooter() {
        /**
         * Only one constant exists, so after parsing, type is either ACCENT_BUTTON or null when
         * the key is absent.
         */
        @Parcelize
        enum class Type(val value: String) : Parcelable {
            @SerializedName("accent_button")
            ACCENT_BUTTON("accent_button")
        }
    }

    @Parcelize
    data class WidgetsKitFooterUserStack(
        @SerializedName("type")
        val type: Type? = null,
        @SerializedName("payload")
        val payload: WidgetsKitUserStackFooterPayload? = null,
    ) : WidgetsKitFooter() {
        @Parcelize
        enum class Type(val value: String) : Parcelable {
            @SerializedName("user_stack")
            USER_STACK("user_stack")
        }
    }

    class Deserializer : JsonDeserializer<WidgetsKitFooter> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext
        ): WidgetsKitFooter {
            // Throws if json is not an object, or if "type" is missing, since get then returns
            // null and asString fails.
            val type = json.asJsonObject.get("type").asString
            // For example, "user_stack" yields WidgetsKitFooterUserStack. Any other string throws
            // IllegalStateException from error instead of returning null.
            return when (type) {
                "accent_button" -> context.deserialize(
                    json,
                    WidgetsKitFooterAccentButton::class.java
                )

                "user_stack" -> context.deserialize(json, WidgetsKitFooterUserStack::class.java)

                else -> error("no mapping for the type:$type")
            }
        }
    }
}
