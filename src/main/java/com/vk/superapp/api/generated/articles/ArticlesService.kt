/*
 * Builds requests for the articles.getByLink API method and turns their JSON replies into typed
 * responses. Each public method creates an InternalApiMethodCall, adds the links and any non-null
 * options as parameters, and returns the call without sending it. The call holds a parser lambda
 * that reads the reply with GsonHolder's Gson and returns the response field of RootResponseDto.
 */
package com.vk.superapp.api.generated.articles

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.articles.dto.ArticlesGetByLinkExtendedResponse
import com.vk.api.generated.articles.dto.ArticlesGetByLinkResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface ArticlesService {
    fun articlesGetByLink(
        links: List<String>,
        fields: List<String>? = null,
        editMode: Boolean? = null,
        extended: Boolean? = null,
    ): ApiMethodCall<ArticlesGetByLinkResponse> {
        val call = InternalApiMethodCall("articles.getByLink") { reader -> parseGetByLinkResponse(reader) }
        call.addParam("links", links)
        // A null option is left out of the request entirely rather than sent as an empty value.
        fields?.let { call.addParam("fields", it) }
        editMode?.let { call.addParam("edit_mode", it) }
        extended?.let { call.addParam("extended", it) }
        return call
    }

    fun articlesGetByLinkExtended(
        links: List<String>,
        fields: List<String>? = null,
        editMode: Boolean? = null,
    ): ApiMethodCall<ArticlesGetByLinkExtendedResponse> {
        val call = InternalApiMethodCall("articles.getByLink") { reader -> parseGetByLinkExtendedResponse(reader) }
        call.addParam("links", links)
        fields?.let { call.addParam("fields", it) }
        editMode?.let { call.addParam("edit_mode", it) }
        // Always sends extended=true, so the reply matches the extended DTO; unlike
        // articlesGetByLink, callers cannot switch it off.
        call.addParam("extended", true)
        return call
    }

    /**
     * TypeToken.getParameterized builds the full type RootResponseDto<ArticlesGetByLinkResponse>
     * at runtime, because type erasure would otherwise drop the inner type argument.
     */
    private fun parseGetByLinkResponse(it: JsonReader): ArticlesGetByLinkResponse =
        GsonHolder.gson.fromJson<RootResponseDto<ArticlesGetByLinkResponse>>(
            it,
            TypeToken.getParameterized(RootResponseDto::class.java, ArticlesGetByLinkResponse::class.java).type,
        ).response

    private fun parseGetByLinkExtendedResponse(it: JsonReader): ArticlesGetByLinkExtendedResponse =
        GsonHolder.gson.fromJson<RootResponseDto<ArticlesGetByLinkExtendedResponse>>(
            it,
            TypeToken.getParameterized(RootResponseDto::class.java, ArticlesGetByLinkExtendedResponse::class.java).type,
        ).response
}
