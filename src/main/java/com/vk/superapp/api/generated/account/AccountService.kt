/*
 * Builds the calls of account.getInfo and account.getMulti as default interface methods and
 * returns them unsent. Each wraps an InternalApiMethodCall whose parser unwraps the answer with
 * the shared Gson. An optional fields list is added only when given.
 */
package com.vk.superapp.api.generated.account

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.account.dto.AccountGetInfoFields
import com.vk.api.generated.account.dto.AccountGetMultiResponse
import com.vk.api.generated.account.dto.AccountInfo
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface AccountService {
    public fun accountGetInfo(fields: List<AccountGetInfoFields>? = null): ApiMethodCall<AccountInfo> {
        val method = InternalApiMethodCall<AccountInfo>("account.getInfo") {
            parseResponse(it, AccountInfo::class.java)
        }
        // A null list adds no "fields" parameter, so the server's default field set applies.
        fields?.let {
            // Each field is sent by its value string, and the list is joined with commas.
            method.addParam("fields", it.map { it.value })
        }
        return method
    }

    public fun accountGetMulti(fields: List<String>? = null): ApiMethodCall<AccountGetMultiResponse> {
        val method = InternalApiMethodCall<AccountGetMultiResponse>("account.getMulti") {
            parseResponse(it, AccountGetMultiResponse::class.java)
        }
        fields?.let {
            // The strings are sent as given, joined with commas.
            method.addParam("fields", it)
        }
        return method
    }

    /**
     * The payload sits inside a root wrapper; only its response field is returned.
     */
    private fun <T> parseResponse(it: JsonReader, responseClass: Class<T>): T {
        // Generic T is erased at runtime, so the full RootResponseDto type is built here. Gson
        // needs it to build the inner response as responseClass rather than as a plain map.
        val type = TypeToken.getParameterized(RootResponseDto::class.java, responseClass).type
        return GsonHolder.gson.fromJson<RootResponseDto<T>>(it, type).response
    }
}
