/*
 * Builds request objects for two name-related API methods and supplies the parsers that turn their
 * JSON replies into result objects. Each public method creates an InternalApiMethodCall from a
 * method name and a parse lambda, adds only the name arguments that are non-null, and returns the
 * call unsent, with the lambda kept for reading the reply.
 */
package com.vk.superapp.api.generated.utils

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.utils.dto.UtilsGuessUserSexResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface UtilsService {
  fun utilsCheckUserName(
    firstName: String? = null,
    lastName: String? = null,
    fullName: String? = null,
  ): ApiMethodCall<BaseOkResponse> {
    val methodCall = InternalApiMethodCall("utils.checkUserName", { it.parseCheckUserNameResponse() })
    // A null name is left out of the request rather than sent, so a call made with no arguments
    // carries no name parameters at all.
    if (firstName != null) {
      methodCall.addParam("first_name", firstName)
    }
    if (lastName != null) {
      methodCall.addParam("last_name", lastName)
    }
    if (fullName != null) {
      methodCall.addParam("full_name", fullName)
    }
    return methodCall
  }

  fun utilsGuessUserSex(
    firstName: String? = null,
    lastName: String? = null,
    fullName: String? = null,
  ): ApiMethodCall<UtilsGuessUserSexResponse> {
    val methodCall = InternalApiMethodCall("utils.guessUserSex", { it.parseGuessUserSexResponse() })
    if (firstName != null) {
      methodCall.addParam("first_name", firstName)
    }
    if (lastName != null) {
      methodCall.addParam("last_name", lastName)
    }
    if (fullName != null) {
      methodCall.addParam("full_name", fullName)
    }
    return methodCall
  }

  /**
   * Type erasure hides the generic argument, so the full type RootResponseDto<BaseOkResponse> is
   * built at runtime for Gson, and only its response field is returned.
   */
  private fun JsonReader.parseCheckUserNameResponse(): BaseOkResponse =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(this,
        TypeToken.getParameterized(RootResponseDto::class.java,
        BaseOkResponse::class.java).type).response

  private fun JsonReader.parseGuessUserSexResponse(): UtilsGuessUserSexResponse =
      GsonHolder.gson.fromJson<RootResponseDto<UtilsGuessUserSexResponse>>(this,
        TypeToken.getParameterized(RootResponseDto::class.java,
        UtilsGuessUserSexResponse::class.java).type).response
}
