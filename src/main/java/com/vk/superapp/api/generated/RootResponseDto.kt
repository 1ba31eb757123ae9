package com.vk.superapp.api.generated

import com.google.gson.annotations.SerializedName

/**
 * The envelope every API answer comes in: the result sits under "response".
 */
data class RootResponseDto<T>(
    @SerializedName("response")
    val response: T
)
