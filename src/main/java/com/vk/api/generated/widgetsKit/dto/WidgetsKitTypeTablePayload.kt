package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Тип универсальной таблицы.
 *
 * @param rootStyle - Корневой стиль таблицы
 * @param items - Описание строк таблицы
 * @param type - Тип отображаемых данных
 * @param state - Состояние таблицы
 * @param headerTitle - Контент заголовка таблицы
 * @param additionalHeader - Текст дополнительного заголовка таблицы
 */
@Parcelize
data class WidgetsKitTypeTablePayload(
    @SerializedName("root_style")
    val rootStyle: WidgetsKitTypeTableRootStyle,
    @SerializedName("items")
    val items: List<List<WidgetsKitTypeTableCellPayload>>? = null,
    @SerializedName("action")
    val action: WidgetsKitAction? = null,
    @SerializedName("footer")
    val footer: WidgetsKitFooter? = null,
    @SerializedName("updated_time")
    val updatedTime: WidgetsKitUpdatedTime? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: WidgetsKitAccessibility? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("header_title")
    val headerTitle: String? = null,
    @SerializedName("additional_header")
    val additionalHeader: String? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    val headerRightType: WidgetsKitHeaderRightType? = null,
    @SerializedName("header_icon")
    val headerIcon: List<WidgetsKitImageItem>? = null
) : Parcelable {
    /**
     * Тип отображаемых данных
     */
    @Parcelize
    enum class Type(val value: String) : Parcelable {
        /**
         * Gson matches the JSON string to this constant through this annotation, not through the
         * constant name or the value property, so both strings must stay equal. Gson's enum
         * adapter turns any unlisted string, such as a new table type, into null for the type
         * field instead of failing, so callers have to handle a null type even when the JSON has
         * one. Parcel writing goes through Parcelize and does not use this name.
         */
        @SerializedName("universal_table")
        UNIVERSAL_TABLE("universal_table");
    }
}
