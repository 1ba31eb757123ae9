/*
 * Builds deferred calls for the email API methods: each function wraps its arguments in an
 * InternalApiMethodCall whose parser decodes the JSON envelope and returns its response field. The
 * plain and Async variants send the same username parameter but differ in method name and result
 * type: the plain ones yield EmailCreationResponse, the Async ones BaseBoolInt. Each Restrictions
 * object holds the same length limits, 2 and 31, that the matching function passes as literals.
 */
package com.vk.superapp.api.generated.email

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.email.dto.EmailCreationResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface EmailService {
    /**
     * Username length bounds for emailCanCreate; changing them here does not change the 2 and 31
     * sent with the call.
     */
    object EmailCanCreateRestrictions {
        const val USERNAME_MIN_LENGTH: Int = 2
        const val USERNAME_MAX_LENGTH: Int = 31
    }

    fun emailCanCreate(username: String): ApiMethodCall<EmailCreationResponse> {
        // The parser builds RootResponseDto<EmailCreationResponse> through
        // TypeToken.getParameterized because Gson needs the generic argument at runtime; the same
        // pattern repeats below with other result types.
        val call = InternalApiMethodCall(
            method = "email.canCreate",
            parser = { json ->
                GsonHolder.gson.fromJson<RootResponseDto<EmailCreationResponse>>(json,
                        TypeToken.getParameterized(RootResponseDto::class.java,
                            EmailCreationResponse::class.java).type)
                    .response
            }
        )
        // username is required and is passed with the same 2 and 31 bounds as
        // EmailCanCreateRestrictions.
        call.addParam("username", username, 2, 31)
        return call
    }

    object EmailCanCreateAsyncRestrictions {
        const val USERNAME_MIN_LENGTH: Int = 2
        const val USERNAME_MAX_LENGTH: Int = 31
    }

    /**
     * Same username rules as emailCanCreate, but the result is decoded as BaseBoolInt rather than
     * a creation response.
     */
    fun emailCanCreateAsync(username: String): ApiMethodCall<BaseBoolInt> {
        val call = InternalApiMethodCall(
            method = "email.canCreateAsync",
            parser = { json ->
                GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(json,
                        TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolInt::class.java).type)
                    .response
            }
        )
        call.addParam("username", username, 2, 31)
        return call
    }

    object EmailCreateRestrictions {
        const val USERNAME_MIN_LENGTH: Int = 2
        const val USERNAME_MAX_LENGTH: Int = 31
    }

    fun emailCreate(username: String, adsAcceptance: Boolean? = null): ApiMethodCall<EmailCreationResponse>
        {
        val call = InternalApiMethodCall(
            method = "email.create",
            parser = { json ->
                GsonHolder.gson.fromJson<RootResponseDto<EmailCreationResponse>>(json,
                        TypeToken.getParameterized(RootResponseDto::class.java,
                            EmailCreationResponse::class.java).type)
                    .response
            }
        )
        call.addParam("username", username, 2, 31)
        // ads_acceptance is added only when non-null, so leaving it null omits the key instead of
        // sending false.
        adsAcceptance?.let { call.addParam("ads_acceptance", it) }
        return call
    }

    object EmailCreateAsyncRestrictions {
        const val USERNAME_MIN_LENGTH: Int = 2
        const val USERNAME_MAX_LENGTH: Int = 31
    }

    fun emailCreateAsync(username: String, adsAcceptance: Boolean? = null): ApiMethodCall<BaseBoolInt> {
        val call = InternalApiMethodCall(
            method = "email.createAsync",
            parser = { json ->
                GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(json,
                        TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolInt::class.java).type)
                    .response
            }
        )
        call.addParam("username", username, 2, 31)
        adsAcceptance?.let { call.addParam("ads_acceptance", it) }
        return call
    }

    fun emailSetAdsAcceptance(accepted: Boolean): ApiMethodCall<BaseOkResponse> {
        val call = InternalApiMethodCall(
            method = "email.setAdsAcceptance",
            parser = { json ->
                GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(json,
                        TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type)
                    .response
            }
        )
        // accepted is always sent, with no bounds, unlike the username parameters.
        call.addParam("accepted", accepted)
        return call
    }
}
