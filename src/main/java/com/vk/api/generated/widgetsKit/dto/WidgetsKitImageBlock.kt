/*
 * Models a widget's image block as a sealed set of two parcelable variants chosen by the JSON
 * "type" field. Deserializer reads that field and passes the whole object to Gson for the matching
 * variant, whose own Type enum then parses the same string again. Entity blocks point at one
 * object by id, and inline blocks carry a list of image items. Both may add an action and a style.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class WidgetsKitImageBlock() : Parcelable {
  /**
   * Covers three type strings, mini_app, profile and group, which all parse into this same class
   * and differ only in their Type value.
   */
  @Parcelize
  data class WidgetsKitImageEntity(
    @SerializedName(value = "type")
    val type: Type,
    @SerializedName(value = "object_id")
    val objectId: Int,
    @SerializedName(value = "action")
    val action: WidgetsKitAction? = null,
    @SerializedName(value = "style")
    val style: WidgetsKitImageStyle? = null
  ) : WidgetsKitImageBlock() {
    @Parcelize
    enum class Type(
      val value: String
    ) : Parcelable {
      @SerializedName(value = "mini_app")
      MINI_APP("mini_app"),
      @SerializedName(value = "profile")
      PROFILE("profile"),
      @SerializedName(value = "group")
      GROUP("group"),
    }
  }

  @Parcelize
  data class WidgetsKitImageInline(
    @SerializedName(value = "type")
    val type: Type,
    @SerializedName(value = "items")
    val items: List<WidgetsKitImageItem>,
    @SerializedName(value = "action")
    val action: WidgetsKitAction? = null,
    @SerializedName(value = "style")
    val style: WidgetsKitImageStyle? = null
  ) : WidgetsKitImageBlock() {
    @Parcelize
    enum class Type(
      val value: String
    ) : Parcelable {
      @SerializedName(value = "inline")
      INLINE("inline"),
    }
  }

  class Deserializer : JsonDeserializer<WidgetsKitImageBlock> {
    override fun deserialize(
      json: JsonElement,
      typeOfT: java.lang.reflect.Type?,
      context: JsonDeserializationContext
    ): WidgetsKitImageBlock {
      // Reads "type" before any other field because it alone decides which variant class Gson
      // builds.
      val type = json.asJsonObject.get("type").asString
      return when (type) {
        "mini_app"    -> context.deserialize<WidgetsKitImageEntity>(json, WidgetsKitImageEntity::class.java)
        "profile"     -> context.deserialize<WidgetsKitImageEntity>(json, WidgetsKitImageEntity::class.java)
        "group"       -> context.deserialize<WidgetsKitImageEntity>(json, WidgetsKitImageEntity::class.java)
        "inline"      -> context.deserialize<WidgetsKitImageInline>(json, WidgetsKitImageInline::class.java)
        else          -> throw IllegalStateException("no mapping for the type:$type")
      } }
  }
}
