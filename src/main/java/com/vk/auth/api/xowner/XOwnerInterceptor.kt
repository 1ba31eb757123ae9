package com.vk.auth.api.xowner

import okhttp3.Interceptor
import okhttp3.Response

/**
 * X-Owner is added only for methods listed in allowedMethods
 * Special value "*" allows to enable X-Owner for all methods
 */
internal class XOwnerInterceptor(
    private val allowedMethods: Set<String>
): Interceptor {

    private companion object {
        const val METHOD_SEGMENT_INDEX = 1
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val pathSegments = originalRequest.url.pathSegments
        //если сегментов несколько, код метода берётся из pathSegments[1],
        //иначе все сегменты склеиваются через "_"
        val methodSegment =
            if (METHOD_SEGMENT_INDEX <= pathSegments.lastIndex) {
                // For example, "/method/users.get" gives "users.get"; any segments after index 1
                // are ignored.
                pathSegments[METHOD_SEGMENT_INDEX]
            }
            else {
                pathSegments.joinToString("_")
            }

        // The match is exact and case-sensitive against the chosen segment only.
        val isOwnerRequired = allowedMethods.contains(methodSegment) || allowedMethods.contains("*")

        return chain.proceed(
            if (isOwnerRequired) {
                // addHeader appends, so an X-Owner header already on the request is kept alongside
                // this one.
                originalRequest.newBuilder()
                    .addHeader("X-Owner", "shift")
                    .build()
            } else {
                originalRequest
            }
        )
    }

}
