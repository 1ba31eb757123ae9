/*
 * Sealed set of values attached to OkHttp requests as tags, each subclass serving as its own tag
 * key.
 */
package com.vk.core.extensions

import okhttp3.Request

sealed class RequestTag {
    data class ApiRequest(
        val retryCount: Int,
        val method: String
    ) : RequestTag()

    data class Stat(
        val id: Long
    ) : RequestTag()

    data class LongPoll(
        val timeoutSec: Int
    ) : RequestTag()

    /**
     * Singleton objects carry no data; their presence alone marks the request.
     */
    object MusicRequest : RequestTag()
    data class Original(val request: Request) : RequestTag()
    object IgnoreExperiments : RequestTag()
    object ProfileCacheTag : RequestTag()
}
