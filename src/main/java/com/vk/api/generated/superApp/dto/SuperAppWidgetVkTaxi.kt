/*
 * Models a taxi widget shown in the super app, read from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. Title, app ID, webview URL and state
 * must be supplied when constructing it in Kotlin; every other property is nullable and defaults
 * to null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.widgetsKit.dto.WidgetsKitAdditionalHeaderIcon
import com.vk.api.generated.widgetsKit.dto.WidgetsKitHeaderRightType
import com.vk.api.generated.widgetsKit.dto.WidgetsKitImageItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel read and write code from the primary constructor properties, so
 * each one must itself be parcelable.
 */
@Parcelize
public data class SuperAppWidgetVkTaxi(
    /**
     * Title
     */
    @SerializedName("title")
    public val title: String,
    /**
     * Application ID
     */
    @SerializedName("app_id")
    public val appId: Int,
    /**
     * URL of the webview
     */
    @SerializedName("webview_url")
    public val webviewUrl: String,
    @SerializedName("state")
    public val state: State,
    /**
     * Header icons
     */
    @SerializedName("header_icon")
    public val headerIcon: List<WidgetsKitImageItem>? = null,
    /**
     * Queue
     */
    @SerializedName("queue")
    public val queue: String? = null,
    @SerializedName("payload")
    public val payload: SuperAppWidgetVkTaxiState? = null,
    /**
     * Track code
     */
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("accessibility")
    public val accessibility: SuperAppAccessibility? = null,
    @SerializedName("additional_header_icon")
    public val additionalHeaderIcon: WidgetsKitAdditionalHeaderIcon? = null,
    @SerializedName("header_right_type")
    public val headerRightType: WidgetsKitHeaderRightType? = null,
    /**
     * Weight of the widget
     */
    @SerializedName("weight")
    public val weight: Float? = null,
    @SerializedName("type")
    public val type: SuperAppWidgetPayloadTypes? = null,
) : Parcelable {
    /**
     * The widget's current phase; value holds the same string as the constant's SerializedName, so
     * changing one without the other splits JSON parsing from code reading value.
     */
    @Parcelize
    public enum class State(
        public val value: String,
    ) : Parcelable {
        @SerializedName("request_geo")
        REQUEST_GEO("request_geo"),
        @SerializedName("rides_suggestion")
        RIDES_SUGGESTION("rides_suggestion"),
        @SerializedName("order_status")
        ORDER_STATUS("order_status"),
    }
}
