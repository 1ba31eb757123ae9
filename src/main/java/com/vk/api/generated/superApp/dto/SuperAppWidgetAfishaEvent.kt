/*
 * Holds one event from the afisha widget's items list, read by Gson through its SerializedName
 * keys and parcelled with its parent widget.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import kotlinx.parcelize.Parcelize

/**
 * Only title is required. The start time stays a raw string, and image is a list of BaseImage
 * values.
 */
@Parcelize
public data class SuperAppWidgetAfishaEvent(
    /**
     * Заголовок события
     */
    @SerializedName("title")
    public val title: String,
    /**
     * Время начала
     */
    @SerializedName("start_time")
    public val startTime: String? = null,
    /**
     * Ссылка для открытия события во webview
     */
    @SerializedName("webview_url")
    public val webviewUrl: String? = null,
    /**
     * Изображение для события
     */
    @SerializedName("image")
    public val image: List<BaseImage>? = null,
) : Parcelable
