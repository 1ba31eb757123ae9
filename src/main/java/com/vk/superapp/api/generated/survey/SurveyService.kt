/*
 * Builds requests for the survey.getSurveyData and survey.storeSurveyDecline API methods in the
 * same way as the other generated services. Each default interface method creates an
 * InternalApiMethodCall from a method name and a parser reference, adds parameters, and returns it
 * unexecuted. The parsers unwrap RootResponseDto through GsonHolder.gson. The result of
 * storeSurveyDecline is read as a BaseOkResponse.
 */
package com.vk.superapp.api.generated.survey

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.survey.dto.SurveyGetSurveyDataResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface SurveyService {
    fun surveyGetSurveyData(
        appId: Int,
        requestId: String? = null,
        preload: Boolean? = null,
    ): ApiMethodCall<SurveyGetSurveyDataResponse> =
        InternalApiMethodCall("survey.getSurveyData", ::parseSurveyGetSurveyDataResponse).apply {
            // app_id is always sent. The bound 1 matches APP_ID_MIN in
            // SurveyGetSurveyDataRestrictions.
            addParam("app_id", appId, 1)
            // requestId and preload are added only when non-null. The cap of 255 matches
            // REQUEST_ID_MAX_LENGTH.
            if(requestId != null) addParam("request_id", requestId, maxLength = 255)
            if(preload != null) addParam("preload", preload)
        }

    /**
     * Takes only app_id, with the same lower bound of 1 as
     * SurveyStoreSurveyDeclineRestrictions.APP_ID_MIN.
     */
    fun surveyStoreSurveyDecline(appId: Int): ApiMethodCall<BaseOkResponse> =
        InternalApiMethodCall("survey.storeSurveyDecline", ::parseBaseOkResponse).apply {
            addParam("app_id", appId, 1)
        }

    /**
     * Ограничения для метода VKApiMethod#survey.getSurveyData
     */
    object SurveyGetSurveyDataRestrictions {
        /**
         * Минимальное значение параметра appId
         */
        const val APP_ID_MIN: Long = 1L

        /**
         * Максимальная длина значения параметра requestId
         */
        const val REQUEST_ID_MAX_LENGTH: Int = 255
    }

    /**
     * Ограничения для метода VKApiMethod#survey.storeSurveyDecline
     */
    object SurveyStoreSurveyDeclineRestrictions {
        /**
         * Минимальное значение параметра appId
         */
        const val APP_ID_MIN: Long = 1L
    }
}

/**
 * Создаёт реализацию сервиса, использующую методы интерфейса по умолчанию
 */
fun SurveyService(): SurveyService = object : SurveyService {}

private fun parseSurveyGetSurveyDataResponse(reader: JsonReader): SurveyGetSurveyDataResponse {
    // The parameterized token keeps the inner DTO type that erasure would otherwise hide from
    // Gson.
    val type =
        TypeToken.getParameterized(RootResponseDto::class.java, SurveyGetSurveyDataResponse::class.java).type
    return GsonHolder.gson.fromJson<RootResponseDto<SurveyGetSurveyDataResponse>>(reader, type).response
}

/**
 * Used by surveyStoreSurveyDecline. It unwraps RootResponseDto exactly as the other parsers do,
 * but yields the shared BaseOkResponse type.
 */
private fun parseBaseOkResponse(reader: JsonReader): BaseOkResponse {
    val type = TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type
    return GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, type).response
}
