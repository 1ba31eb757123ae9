/*
 * Holds one sport match parsed by Gson, nesting two team objects and one score object that are
 * Parcelable too.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null.
 */
@Parcelize
public data class SuperAppWidgetSportMatch(
    @SerializedName("id")
    public val id: Int? = null,
    @SerializedName("team_a")
    public val teamA: SuperAppWidgetSportTeam? = null,
    @SerializedName("team_b")
    public val teamB: SuperAppWidgetSportTeam? = null,
    @SerializedName("state")
    public val state: String? = null,
    @SerializedName("webview_url")
    public val webviewUrl: String? = null,
    @SerializedName("score")
    public val score: SuperAppWidgetSportScoreVersioned? = null,
) : Parcelable
