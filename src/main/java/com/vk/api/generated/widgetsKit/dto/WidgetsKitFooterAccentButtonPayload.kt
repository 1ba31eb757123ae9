/*
 * Parcelable data holder for a footer accent button, pairing a required title text block with the
 * required action it triggers.
 */
package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
public data class WidgetsKitFooterAccentButtonPayload(
    @SerializedName("title")
    val title: WidgetsKitTextBlock,
    @SerializedName("action")
    val action: WidgetsKitAction
) : Parcelable
