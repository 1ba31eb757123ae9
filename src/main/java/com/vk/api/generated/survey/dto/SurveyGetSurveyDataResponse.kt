package com.vk.api.generated.survey.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The survey to show: the pages it matches and the script of its frame.
 */
@Parcelize
data class SurveyGetSurveyDataResponse(
    @SerializedName("match")
    val match: String? = null,
    @SerializedName("iframe_script")
    val iframeScript: String? = null
) : Parcelable
