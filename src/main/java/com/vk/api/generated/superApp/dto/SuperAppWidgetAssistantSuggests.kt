/*
 * Gson fills this Parcelable suggestion from JSON, with the key "callback_data" mapped onto
 * callbackData.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Unlike the greeting's enum, type and event stay raw strings, and every property defaults to null
 * when its key is absent.
 */
@Parcelize
public data class SuperAppWidgetAssistantSuggests(
    @SerializedName("id")
    public val id: Int? = null,
    @SerializedName("text")
    public val text: String? = null,
    @SerializedName("payload")
    public val payload: String? = null,
    @SerializedName("callback_data")
    public val callbackData: String? = null,
    @SerializedName("type")
    public val type: String? = null,
    @SerializedName("event")
    public val event: String? = null
) : Parcelable
