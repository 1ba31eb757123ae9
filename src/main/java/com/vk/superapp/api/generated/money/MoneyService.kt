/*
 * Describes the money.getAuthData API call, which takes no parameters. moneyGetAuthData builds an
 * InternalApiMethodCall with only the method name and a parser, and adds nothing to it.
 */
package com.vk.superapp.api.generated.money

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.money.dto.MoneyGetAuthDataResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface MoneyService {
    /**
     * Gets the money auth data.
     */
    fun moneyGetAuthData(): ApiMethodCall<MoneyGetAuthDataResponse> =
        InternalApiMethodCall<MoneyGetAuthDataResponse>(
            method = "money.getAuthData",
            parser = { reader ->
                parseMoneyGetAuthDataResponse(reader = reader)
            }
        )

    /**
     * Reads the JSON into a RootResponseDto typed for MoneyGetAuthDataResponse through TypeToken,
     * because Gson needs the full generic type, and returns its response field.
     */
    private fun parseMoneyGetAuthDataResponse(reader: JsonReader): MoneyGetAuthDataResponse =
        GsonHolder.gson.fromJson<RootResponseDto<MoneyGetAuthDataResponse>>(reader,
            TypeToken.getParameterized(RootResponseDto::class.java,
                MoneyGetAuthDataResponse::class.java).type).response
}
