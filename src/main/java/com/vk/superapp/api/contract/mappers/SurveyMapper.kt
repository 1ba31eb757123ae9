/*
 * Copies the match and iframe script fields of a survey data response into SurveyData unchanged.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.survey.dto.SurveyGetSurveyDataResponse
import com.vk.superapp.api.dto.survey.SurveyData

public class SurveyMapper {
    public fun mapToSurveyData(response: SurveyGetSurveyDataResponse): SurveyData = SurveyData(
        match = response.match,
        iframeScript = response.iframeScript,
    )
}
