/*
 * Models the right-hand element of an informer row as a sealed Parcelable hierarchy with four
 * variants: icon, counter, user stack and button. Each variant pairs a "type" tag enum with an
 * optional payload. Gson cannot choose a subclass of a sealed class by itself, so the nested
 * Deserializer reads the "type" string first. It then deserializes the same JSON as the matching
 * concrete class.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class WidgetsKitTypeInformerRowRight : Parcelable {

    @Parcelize
    data class WidgetsKitTypeInformerRowIcon(
        @SerializedName("type")
        val type: Type,
        @SerializedName("payload")
        val payload: WidgetsKitIcon? = null,
        @SerializedName("badge")
        val badge: WidgetsKitBaseBadge? = null
    ) : WidgetsKitTypeInformerRowRight() {
        @Parcelize
        enum class Type(val value: String) :
            Parcelable {
            @SerializedName("icon")
            ICON("icon")
        }
    }

    @Parcelize
    data class WidgetsKitTypeInformerRowCounter(
        @SerializedName("type")
        val type: Type,
        @SerializedName("payload")
        val payload: WidgetsKitTextBlock? = null
    ) : WidgetsKitTypeInformerRowRight() {
        @Parcelize
        enum class Type(val value: String) :
            Parcelable {
            @SerializedName("counter")
            COUNTER("counter")
        }
    }

    /**
     * Unlike the other three variants, type is nullable with a default. An instance built in code
     * can therefore carry no tag, although the Deserializer only picks this class for
     * "user_stack".
     */
    @Parcelize
    data class WidgetsKitUserStack(
        @SerializedName("type")
        val type: Type? = null,
        @SerializedName("payload")
        val payload: WidgetsKitUserStackBasePayload? = null
    ) : WidgetsKitTypeInformerRowRight() {
        @Parcelize
        enum class Type(val value: String) :
            Parcelable {
            @SerializedName("user_stack")
            USER_STACK("user_stack")
        }
    }

    @Parcelize
    data class WidgetsKitTypeInformerRowButton(
        @SerializedName("type")
        val type: Type,
        @SerializedName("payload")
        val payload: WidgetsKitButton? = null
    ) : WidgetsKitTypeInformerRowRight() {
        @Parcelize
        enum class Type(val value: String) :
            Parcelable {
            @SerializedName("button")
            BUTTON("button")
        }
    }

    class Deserializer : JsonDeserializer<WidgetsKitTypeInformerRowRight> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext
        ): WidgetsKitTypeInformerRowRight {
            // asJsonObject throws if the element is not a JSON object, such as an array or
            // primitive.
            val jsonObject = json.asJsonObject
            // The "type" field must be a string present in the object. For example,
            // {"type":"counter","payload":{…}} becomes WidgetsKitTypeInformerRowCounter. Any other
            // tag, such as "image", reaches error() and throws IllegalStateException.
            return when (val type = jsonObject["type"].asString) {
                "button" -> context.deserialize(json, WidgetsKitTypeInformerRowButton::class.java)
                "counter" -> context.deserialize(json, WidgetsKitTypeInformerRowCounter::class.java)
                "icon" -> context.deserialize(json, WidgetsKitTypeInformerRowIcon::class.java)
                "user_stack" -> context.deserialize(json, WidgetsKitUserStack::class.java)
                else -> error("no mapping for the type:$type")
            }
        }
    }

}
