/*
 * Builds, without sending, the request objects for two restore API methods. Each method creates an
 * InternalApiMethodCall with the API method name and a parser lambda. The lambda reads the JSON
 * body through the shared GsonHolder.gson as a RootResponseDto wrapper and returns only its
 * response field. The method then adds the parameters and returns the call.
 */
package com.vk.superapp.api.generated.restore

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.restore.dto.RestoreConfirmInstantAuthByNotifyIsConfirmed
import com.vk.api.generated.restore.dto.RestoreGetInstantAuthByNotifyInfoResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface RestoreService {
    /**
     * The literal 1 passed with "code" in the methods below equals CODE_MIN.
     */
    public object RestoreGetInstantAuthByNotifyInfoRestrictions {
        /** Минимальное значение параметра */
        public const val CODE_MIN: Long = 1L
    }

    public object RestoreConfirmInstantAuthByNotifyRestrictions {
        /** Минимальное значение параметра */
        public const val IS_CONFIRMED_MIN: Long = 0L

        /** Минимальное значение параметра */
        public const val CODE_MIN: Long = 1L
    }

    public fun restoreGetInstantAuthByNotifyInfo(code: Int):
            ApiMethodCall<RestoreGetInstantAuthByNotifyInfoResponse> {
        // Type erasure hides RootResponseDto's type argument, so TypeToken.getParameterized
        // supplies the full generic type for Gson to build the inner response.
        val call =
                InternalApiMethodCall<RestoreGetInstantAuthByNotifyInfoResponse>("restore.getInstantAuthByNotifyInfo")
                { reader -> GsonHolder.gson.fromJson<RootResponseDto<RestoreGetInstantAuthByNotifyInfoResponse>>(reader,
                TypeToken.getParameterized(RootResponseDto::class.java,
                RestoreGetInstantAuthByNotifyInfoResponse::class.java).type).response }
        call.addParam("code", code, 1)
        return call
    }

    public fun restoreConfirmInstantAuthByNotify(code: Int, isConfirmed:
            RestoreConfirmInstantAuthByNotifyIsConfirmed? = null): ApiMethodCall<Int> {
        // Int::class.javaObjectType gives java.lang.Integer, because a parameterized type argument
        // must be a reference type and not primitive int.
        val call =
                InternalApiMethodCall<Int>("restore.confirmInstantAuthByNotify")
                { reader -> GsonHolder.gson.fromJson<RootResponseDto<Int>>(reader,
                TypeToken.getParameterized(RootResponseDto::class.java, Int::class.javaObjectType).type).response }
        call.addParam("code", code, 1)
        // When isConfirmed is null, no is_confirmed key is added. Otherwise the enum's value field
        // is sent, not its name.
        isConfirmed?.let { call.addParam("is_confirmed", it.value) }
        return call
    }
}
