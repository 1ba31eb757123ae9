package com.vk.superapp.api.dto.survey

/** Which users a survey is for, and the script of the frame that shows it. */
data class SurveyData(
    val match: String?,
    val iframeScript: String?
)
