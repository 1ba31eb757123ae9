/*
 * Builds request objects for three settings API methods about external OAuth services. Each method
 * creates an InternalApiMethodCall named after the API method, with a parser that decodes the body
 * via GsonHolder.gson as RootResponseDto of the result type and unwraps response. Required
 * arguments are always added. Nullable ones are added only when non-null, so an omitted argument
 * leaves its key out of the request. The methods are default bodies in the interface, so the empty
 * object from the SettingsService() factory gets them all unchanged.
 */
package com.vk.superapp.api.generated.settings

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.settings.dto.SettingsOAuthServicesResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface SettingsService {
    public fun settingsActivateExternalOAuthService(
        externalCode: String,
        vkExternalClient: String,
        redirectUri: String,
        service: String,
        externalToken: String? = null,
        codeVerifier: String? = null,
    ): ApiMethodCall<BaseOkResponse> {
        // The parameterized TypeToken lets Gson know the wrapper holds a BaseOkResponse despite
        // erasure.
        val call =
                InternalApiMethodCall<BaseOkResponse>("settings.activateExternalOAuthService")
                { reader -> GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type).response }
        call.addParam("external_code", externalCode)
        call.addParam("vk_external_client", vkExternalClient)
        call.addParam("redirect_uri", redirectUri)
        call.addParam("service", service)
        // A null externalToken or codeVerifier means the key is not sent at all. An empty string
        // is still added.
        externalToken?.let { call.addParam("external_token", it) }
        codeVerifier?.let { call.addParam("code_verifier", it) }
        return call
    }

    /**
     * This call adds no parameters, only the method name and parser.
     */
    public fun settingsGetOAuthServices(): ApiMethodCall<SettingsOAuthServicesResponse> {
        val call =
                InternalApiMethodCall<SettingsOAuthServicesResponse>("settings.getOAuthServices")
                { reader -> GsonHolder.gson.fromJson<RootResponseDto<SettingsOAuthServicesResponse>>(reader,
                TypeToken.getParameterized(RootResponseDto::class.java,
                SettingsOAuthServicesResponse::class.java).type).response }
        return call
    }

    public fun settingsDeactivateExternalOAuthService(
        oauthServiceName: String,
        authLabel: String? = null,
        isDeactivateAllAuthLabels: Boolean? = null,
    ): ApiMethodCall<BaseOkResponse> {
        val call =
                InternalApiMethodCall<BaseOkResponse>("settings.deactivateExternalOAuthService")
                { reader -> GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type).response }
        call.addParam("oauth_service_name", oauthServiceName)
        authLabel?.let { call.addParam("auth_label", it) }
        // Only null skips is_deactivate_all_auth_labels. An explicit false is still passed to
        // addParam and sent.
        isDeactivateAllAuthLabels?.let { call.addParam("is_deactivate_all_auth_labels", it) }
        return call
    }
}
