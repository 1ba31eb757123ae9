package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What a game's leaderboard ranks by: nothing (0), levels (1) or points (2).
 */
@Parcelize
enum class AppsAppLeaderboardType(val value: Int) : Parcelable {
    @SerializedName("0")
    NOT_SUPPORTED(0),

    @SerializedName("1")
    LEVELS(1),

    @SerializedName("2")
    POINTS(2);
}
