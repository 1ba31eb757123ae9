/*
 * Holds a match score as text: one string per team plus optional prefix and postfix strings, each
 * read by Gson and null when absent.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppWidgetSportScoreVersioned(
    @SerializedName("team_a")
    public val teamA: String? = null,
    @SerializedName("team_b")
    public val teamB: String? = null,
    @SerializedName("prefix")
    public val prefix: String? = null,
    @SerializedName("postfix")
    public val postfix: String? = null,
) : Parcelable
