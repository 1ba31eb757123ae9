/*
 * Requests an ESIA signature from the OAuth host. onExecute posts client_id, client_secret and the
 * manager's configured version as an unsigned form body to the get_esia_signature endpoint. The
 * call runs through the web-auth chain with the debug-config timeout and retry count. Four string
 * parameters are copied from the answer into a VkEsiaSignature.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.execute
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.internal.QueryStringGenerator
import com.vk.superapp.api.chain.auth.WebAuthHttpUrlChainCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkEsiaSignature
import com.vk.superapp.core.api.models.WebAuthAnswer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class AuthGetEsiaSignature(
    oauthHost: String,
    clientId: Int,
    clientSecret: String
) : ApiCommand<VkEsiaSignature>() {

    private val endpointUrl = "https://$oauthHost/get_esia_signature"

    private val requestParams = mapOf(
        "client_id" to clientId.toString(),
        "client_secret" to clientSecret
    )

    override fun onExecute(manager: VKApiManager): VkEsiaSignature {
        val queryString = QueryStringGenerator.buildNotSignedQueryString(
            requestParams,
            manager.config.version,
            null,
            0
        )
        val call = HttpUrlPostCall(
            url = endpointUrl,
            timeoutMs = SuperappApiCore.debugConfig().authTimeout,
            retryCount = SuperappApiCore.debugConfig().authRetryCount,
            body = queryString.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType())
        )
        val result: WebAuthAnswer = manager.execute(call, WebAuthHttpUrlChainCall(manager, call, ""))
        // getValue throws if timestamp, scope, state or secret is absent from the answer, and each
        // cast throws if the value is not a String.
        return VkEsiaSignature(
            result.allParams.getValue("timestamp") as String,
            result.allParams.getValue("scope") as String,
            result.allParams.getValue("state") as String,
            result.allParams.getValue("secret") as String
        )
    }
}
