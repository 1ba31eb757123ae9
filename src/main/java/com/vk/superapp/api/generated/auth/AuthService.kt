/*
 * Declares auth.getExchangeToken as a call with no parameters. Its answer is read by the
 * file-level parser below.
 */
package com.vk.superapp.api.generated.auth

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.auth.dto.AuthGetExchangeTokenResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface AuthService {
    /**
     * The exchange tokens of the accounts signed in with the current token.
     */
    fun authGetExchangeToken(): ApiMethodCall<AuthGetExchangeTokenResponse> =
        InternalApiMethodCall("auth.getExchangeToken", ::parseAuthGetExchangeTokenResponse)
}

/**
 * Builds the runtime type RootResponseDto of AuthGetExchangeTokenResponse so Gson fills the inner
 * object, then returns just that object.
 */
private fun parseAuthGetExchangeTokenResponse(reader: JsonReader): AuthGetExchangeTokenResponse {
    val type =
        TypeToken.getParameterized(RootResponseDto::class.java, AuthGetExchangeTokenResponse::class.java).type
    return GsonHolder.gson.fromJson<RootResponseDto<AuthGetExchangeTokenResponse>>(reader, type).response
}
